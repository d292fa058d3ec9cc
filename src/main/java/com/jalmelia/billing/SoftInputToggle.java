/*
 * Shows the soft keyboard when showIt is nonzero and hides it otherwise. It tracks the believed
 * state in iXActivity.softKeyboardActive because toggleSoftInput flips visibility rather than
 * setting it.
 */
package com.jalmelia.billing;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/*package*/final class SoftInputToggle implements Runnable
{
	final int showIt;
	/*package*/SoftInputToggle(int show)
	{
		showIt = show;
	}
	
	public void run()
	{
		InputMethodManager mgr = (InputMethodManager)iXActivity.m_Activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (showIt != 0)
		{
			// A keyboard believed open is hidden first and the flag cleared, so the block below
			// always runs and its toggle opens the keyboard from a known closed state.
			if (iXActivity.softKeyboardActive)
			{
				mgr.hideSoftInputFromWindow(iXActivity.m_Activity.getWindow().getDecorView().getWindowToken(), 0);
				iXActivity.softKeyboardActive = false;
			}
			if (!iXActivity.softKeyboardActive)
			{
				mgr.toggleSoftInput(0, 0);
				iXActivity.softKeyboardActive = true;
			}
		}
		else
		{
			if (iXActivity.softKeyboardActive)
			{
				mgr.toggleSoftInput(0, 0);
			}
			iXActivity.softKeyboardActive = false;
		}
	}
}
