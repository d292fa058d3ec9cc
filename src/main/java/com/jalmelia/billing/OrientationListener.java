/*
 * Turns raw sensor orientation angles into engine orientation updates. Each known reading
 * refreshes the display rotation, stores the raw angle in baseRotation and maps it through
 * iXActivity.computeOrientation. The engine is notified only when that mapped value differs from
 * lastOrientation and the engine is running. When orientationEventsEnabled is set, the listener
 * disables itself after the first known reading.
 */
package com.jalmelia.billing;

import android.content.Context;
import android.view.OrientationEventListener;

/*package*/final class OrientationListener extends OrientationEventListener
{

	/*package*/OrientationListener(Context context, int rate)
	{
		super(context, rate);
	}

	public void onOrientationChanged(int orientation)
	{
		// Unknown readings are ignored entirely, leaving displayRotation, baseRotation and
		// lastOrientation unchanged.
		if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN)
		{
			if (iXActivity.displayHelper != null)
	        {
	            iXActivity.displayRotation = iXActivity.displayHelper.getDisplayRotation(iXActivity.m_Activity.getWindowManager().getDefaultDisplay());
	            
	        }
			
			int currentOrientation = iXActivity.computeOrientation(orientation);

			iXActivity.baseRotation = orientation;
			
			if (iXActivity.lastOrientation != currentOrientation)
			{
				if (iXActivity.engineRunning)
				{
					iXActivity.__iX$__PJ8EWx2BUEDcnCkl1QxrrhfCvtDNiZkc(currentOrientation, iXActivity.landscapeMode, iXActivity.displayRotation);
				}
				// Updated even when the engine is not running, so a later reading with the same
				// mapped value sends nothing.
				iXActivity.lastOrientation = currentOrientation;
			}
			
		    if (iXActivity.orientationEventsEnabled)
		    {
		    	// Only the first event is needed; stop listening afterwards.
		    	iXActivity.orientationEventsEnabled = false;
		    	iXActivity.orientationListener.disable();
		    	iXActivity.orientationActive = false;
		    }
			
			
		}
	}
}
