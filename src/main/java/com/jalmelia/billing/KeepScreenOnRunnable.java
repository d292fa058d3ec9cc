/*
 * Adds FLAG_KEEP_SCREEN_ON to the shared activity's window; UnKeepScreenOnRunnable clears it.
 */
package com.jalmelia.billing;

import android.view.WindowManager;

/*package*/final class KeepScreenOnRunnable implements Runnable
{
	public void run()
	{
		iXActivity.m_Activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
