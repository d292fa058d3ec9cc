/*
 * One object both builds the +1 prompt and listens to both of its buttons, so the activity and the
 * two follow-up tasks stay together for the dialog's whole life. run() builds and shows a dialog,
 * so it must run on the UI thread.
 */
package com.jalmelia.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The +1 prompt. It is marked as shown (GPOHS) at once; "+1" opens the game's store page for
 * result 8762 and runs onSupportTask, "No, thanks" runs onSkipTask.
 */
final class PlusOneDialogTask implements Runnable, DialogInterface.OnClickListener {

	final Activity act;
	final boolean showInterstitial;
	final Runnable onSupportTask;
	final Runnable onSkipTask;

	PlusOneDialogTask(Activity activity, boolean showInterstitial, Runnable onSupportTask, Runnable onSkipTask) {
		act = activity;
		this.showInterstitial = showInterstitial;
		this.onSupportTask = onSupportTask;
		this.onSkipTask = onSkipTask;
	}

	@Override
	public void run() {
		// Written before the dialog is shown, so the flag is set even if the prompt is never
		// answered.
		AppPreferences.putBooleanPref("GPOHS", true);
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		// Not cancelable, so back and outside taps can't close it and exactly one of the two
		// buttons' branches always runs.
		builder.setCancelable(false);
		builder.setTitle("Enjoying this game?");
		builder.setMessage("If you like this game, please give it a +1 on its Google Play page.");
		builder.setPositiveButton("+1", this);
		builder.setNegativeButton("No, thanks", this);
		builder.create().show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String pkg = act.getPackageName();
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + pkg + "&referrer=utm_source%3Dinapp%26utm_medium%3Drateapp%26utm_campaign%3D" + pkg.substring(pkg.lastIndexOf(".")+1)));
			act.startActivityForResult(i, 8762);
			// Runs right after the store page is started, not when result 8762 comes back. Both
			// tasks may be null and are then skipped.
			if (onSupportTask != null) onSupportTask.run();
		} else if (onSkipTask != null) {
			onSkipTask.run();
		}
	}
}
