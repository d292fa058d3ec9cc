/*
 * Builds and shows a three-button dialog that asks the player for a store rating, inside a
 * vertical, scrollable text layout. GooglePlusRating.scheduleRateDialog posts it after a delay.
 * The created dialog is kept in GooglePlusRating.rateDialog, and each button's listener receives
 * this task.
 */
package com.jalmelia.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

final class RateDialogRunnable implements Runnable {

	final Activity act;

	RateDialogRunnable(Activity activity) {
		act = activity;
	}

	@Override
	public void run() {
	    // Any exception while building or showing the dialog is swallowed, so on failure no dialog
	    // appears and nothing is reported.
	    try {
			AlertDialog.Builder builder;
    	    ScrollView scrollView = new ScrollView(act);
			scrollView.setFillViewport(true);
			LinearLayout linearLayout = new LinearLayout(act);
    	    linearLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
    	    linearLayout.setLayoutParams(layoutParams);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// LayoutParams margins are in raw pixels, so these gaps do not scale with screen
			// density; both text views share this lp object.
			lp.setMargins(12, 4, 12, 4);

			TextView dealText = new TextView(act);
			dealText.setText("If you're enjoying this game and haven't already done so, would you mind rating the game in Google Play?\n");
	    	dealText.setGravity(Gravity.CENTER_HORIZONTAL);
			dealText.setLayoutParams(lp);
	    	linearLayout.addView(dealText);

			TextView bonusText = new TextView(act);
			bonusText.setText("Many thanks for your support!");
	    	bonusText.setGravity(Gravity.CENTER_HORIZONTAL);
			bonusText.setLayoutParams(lp);
	    	linearLayout.addView(bonusText);

			builder = new AlertDialog.Builder(act);
			// A non-cancelable dialog can only be closed with one of the three buttons, so one of
			// the three listeners always handles the close.
			builder.setCancelable(false);
			builder.setTitle("Would you rate this game?");
			builder.setCancelable(false);
    	    scrollView.addView(linearLayout);
			builder.setView(scrollView);
            builder.setPositiveButton("Yes", new RateYesListener(this));
            builder.setNeutralButton("Maybe Later", new AskRateLaterListener(this));
            builder.setNegativeButton("No, thanks", new AskRateNoListener(this));

    	    // Stored in the shared static field so that listeners such as RateYesListener can
    	    // clear it when the dialog closes.
    	    GooglePlusRating.rateDialog = builder.create();

	    	GooglePlusRating.rateDialog.show();

	    } catch ( Exception ex ) {
	    }

	}

}
