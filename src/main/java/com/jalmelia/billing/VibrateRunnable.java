/*
 * Vibrates the device for the given number of milliseconds when run, skipping devices without a
 * vibrator and swallowing any Throwable that is raised.
 */
package com.jalmelia.billing;

import android.content.Context;
import android.os.Vibrator;

/*package*/final class VibrateRunnable implements Runnable
{
	final int _duration;
	VibrateRunnable(int duration)
	{
		_duration = duration;
	}

	public void run()
	{
		try
		{
			Vibrator v = (Vibrator)iXActivity.m_Activity.getSystemService(Context.VIBRATOR_SERVICE);
			if (v != null)
			{
				if (v.hasVibrator())
				{
					v.vibrate(_duration);
				}
			}
		}
		catch (Throwable e)
		{}
	}
}
