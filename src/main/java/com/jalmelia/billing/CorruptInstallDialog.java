/*
 * Logs and then shows a non-cancelable alert saying the installation looks broken, built as a
 * Runnable so it can be posted to run later. The message embeds iXActivity.libraryLoadError, and
 * the extra detail in libraryLoadDetail goes only to the log. Its single Ok button hands off to
 * CorruptInstallOkListener, which finishes the activity held here.
 */
package com.jalmelia.billing;

import android.app.AlertDialog;
import android.util.Log;

/*package*/final class CorruptInstallDialog implements Runnable
{
	/**
	 * Used both as the dialog's context and, through the Ok listener, as the activity that gets
	 * finished.
	 */
	final iXActivity activity;
	CorruptInstallDialog(iXActivity activity)
	{
		this.activity = activity;
	}
	
	public void run()
	{
		String message = "A key part of this app (" + iXActivity.libraryLoadError + ") cannot be found. This may be because the installation failed, was corrupted or there was insufficient storage space during installation.\n\n" +
				"It may also be because you used an aggressive clean up tool which has mistakenly removed the libraries rather than just app data.\n\n" +
				"Please try uninstalling the app and reinstalling it.\n\n" +
				"Should you still have this issue, please contact us at support@studio.example.";
		
		Log.i("iX", "Error: Corrupt Installation");
		Log.i("iX", message);
		Log.i("iX", "Exception is " + iXActivity.libraryLoadDetail);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);
		builder.setTitle("Error: Corrupt Installation");
		builder.setMessage(message);
		builder.setPositiveButton("Ok", new CorruptInstallOkListener(this));
		builder.create().show();
	}
}
