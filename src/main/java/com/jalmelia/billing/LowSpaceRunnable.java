/*
 * Shows a storage warning on the given activity. It has to run on the UI thread, and only its Ok
 * button, whose listener is given null, closes it.
 */
package com.jalmelia.billing;

import android.app.AlertDialog;

/*package*/final class LowSpaceRunnable implements Runnable
{
	final iXActivity activity;

	/*package*/LowSpaceRunnable(iXActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Not cancelable, so the back key and outside taps leave the warning on screen.
		builder.setCancelable(false);
		builder.setTitle("Warning: Low Storage");
		builder.setMessage("Your device appears to be low on storage space, so this game may not be able to save its data.\n\nPlease free some space on your device.");
		builder.setPositiveButton("Ok", new DismissDialogListener(null));
		builder.create().show();
	}
}
