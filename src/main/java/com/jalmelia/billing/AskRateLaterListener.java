/*
 * Handles the rate dialog's later button: logs AskRate R/L, drops GooglePlusRating's dialog
 * reference and dismisses. Unlike the No button, it leaves RAHS unset.
 */
package com.jalmelia.billing;

import android.content.DialogInterface;

class AskRateLaterListener implements DialogInterface.OnClickListener {

	final RateDialogRunnable rateDialogTask;

	AskRateLaterListener(RateDialogRunnable rdt) {
		rateDialogTask = rdt;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		iXActivity.AnalyticsTrack("AskRate","R", "L");
		GooglePlusRating.rateDialog = null;
		dialog.dismiss();
	}
}
