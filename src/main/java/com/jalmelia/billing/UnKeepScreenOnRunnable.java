/*
 * Clears FLAG_KEEP_SCREEN_ON from the shared activity's window, undoing KeepScreenOnRunnable.
 */
package com.jalmelia.billing;

import android.view.WindowManager;

/*package*/final class UnKeepScreenOnRunnable implements Runnable
{
	public void run()
	{
		iXActivity.m_Activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
