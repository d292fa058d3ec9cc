/*
 * Listens only for headset plug broadcasts, writes the static VolumeMuter.headsetConnected flag
 * and then calls updateVolume so the volume follows the new state.
 */
package com.jalmelia.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*package*/class HeadsetReceiver extends BroadcastReceiver
{
	final VolumeMuter muter;

	/*package*/ HeadsetReceiver(VolumeMuter volumeMuter)
	{
		muter = volumeMuter;
	}

	/**
	 * A state of 1 means a headset is plugged in; the volume is then muted or restored to match.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()))
		{
			// A missing state extra reads as 0, so such an intent counts as unplugged.
			VolumeMuter.headsetConnected = intent.getIntExtra("state", 0) == 1;
			VolumeMuter.updateVolume();
		}
	}
}
