/*
 * A broadcast receiver whose onReceive does nothing, so every broadcast it gets is ignored.
 */
package com.jalmelia.spirithd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class iXNetReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
	}
}
