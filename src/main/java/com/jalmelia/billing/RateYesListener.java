/*
 * Handles the "Yes" button of the rating dialog: it clears the shared dialog reference, sets RAHS
 * so that no rating dialog is scheduled again, and opens the app's store page.
 */
package com.jalmelia.billing;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateYesListener implements DialogInterface.OnClickListener {

	final RateDialogRunnable rateDialogTask;

	RateYesListener(RateDialogRunnable rdt) {
		rateDialogTask = rdt;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GooglePlusRating.rateDialog = null;
		iXActivity.AnalyticsTrack("AskRate","R", "Y");
		AppPreferences.putBooleanPref("RAHS",true);
		dialog.dismiss();
        // The campaign value is the text after the last dot of the package name; a package named
        // a.b.game gives "game".
        Intent i = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + iXActivity.m_Activity.getPackageName() + "&referrer=utm_source%3Dinapp%26utm_medium%3Drateapp%26utm_campaign%3D" + iXActivity.m_Activity.getPackageName().substring(iXActivity.m_Activity.getPackageName().lastIndexOf(".")+1)));
        iXActivity.m_Activity.startActivity(i);
		iXBM.NotifyAdFree();
	}

}
