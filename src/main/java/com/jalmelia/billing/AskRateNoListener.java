/*
 * Handles the rate dialog's No button: logs AskRate R/N, writes RAHS to the preferences, drops
 * GooglePlusRating's dialog reference and dismisses. The task passed in is stored but not used by
 * onClick.
 */
package com.jalmelia.billing;

import android.content.DialogInterface;

class AskRateNoListener implements DialogInterface.OnClickListener {

	final RateDialogRunnable rateDialogTask;

	AskRateNoListener(RateDialogRunnable rdt) {
		rateDialogTask = rdt;
	}

	/**
	 * RAHS stops the rate dialog from being offered again.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		iXActivity.AnalyticsTrack("AskRate","R", "N");
		AppPreferences.putBooleanPref("RAHS",true);
		GooglePlusRating.rateDialog = null;
		dialog.dismiss();
	}
}
