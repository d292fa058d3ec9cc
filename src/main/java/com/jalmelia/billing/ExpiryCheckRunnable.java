/*
 * Shows a one-button Preview Version notice on the given activity. Building and showing an
 * AlertDialog needs the UI thread, so run() belongs there; the Ok listener is given null.
 */
package com.jalmelia.billing;

import android.app.AlertDialog;

/*package*/final class ExpiryCheckRunnable implements Runnable
{
	final iXActivity activity;

	/*package*/ExpiryCheckRunnable(iXActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Preview Version");
		builder.setMessage("This version of the game expires on 7 December 2012.");
		builder.setPositiveButton("Ok", new DismissDialogListener(null));
		builder.create().show();
	}
}
