/*
 * Records the store's install referrer in the iX preferences and flags a pending market install
 * for the game to pick up.
 */
package com.jalmelia.spirithd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class iXInstallReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction()))
			return;
		SharedPreferences prefs = context.getSharedPreferences("iX", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Referrer", intent.getStringExtra("referrer"));
		editor.putInt("PendingMarketInstall", 1);
		// FirstInstall is read as a long that defaults to 0. When it is absent or 0, no first
		// install has been recorded yet, so IsFirstInstallPending becomes 1; otherwise it becomes
		// 0.
		editor.putInt("IsFirstInstallPending", prefs.getLong("FirstInstall", 0) == 0 ? 1 : 0);
		// commit writes synchronously, so the values are on disk before onReceive returns.
		editor.commit();
	}
}
