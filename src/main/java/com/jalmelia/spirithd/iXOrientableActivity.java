/*
 * A short-lived activity driven entirely by its launching intent. The orient extra fixes its
 * orientation, and the command extra chooses either a dialog (yesnodialog, okdialog, linkdialog)
 * or an immediate launch (email, launch). Dialog buttons come back through onClick, which sets the
 * result for yes/no or opens the link. Every path ends in finish().
 */
package com.jalmelia.spirithd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

public class iXOrientableActivity extends Activity implements DialogInterface.OnClickListener
{
	private String command;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String orient = intent.getStringExtra("orient");
		// Any other orient value, including none, leaves the orientation to the system.
		if ("landscape".equals(orient))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else if ("portrait".equals(orient))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Kept in a field because onClick runs later and branches on it again.
		command = intent.getStringExtra("command");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so a dialog closes only through one of its buttons and therefore always
		// reaches onClick.
		builder.setCancelable(false);
		builder.setTitle(intent.getStringExtra("title"));
		builder.setMessage(intent.getStringExtra("message"));
		if ("yesnodialog".equals(command))
		{
			builder.setPositiveButton(intent.getStringExtra("positivebutton"), this);
			builder.setNegativeButton(intent.getStringExtra("negativebutton"), this);
		}
		else if ("okdialog".equals(command))
		{
			builder.setPositiveButton("Ok", this);
		}
		else if ("linkdialog".equals(command))
		{
			builder.setPositiveButton("Open", this);
			builder.setNegativeButton("Close", this);
		}
		else
		{
			// Every other command, including an unknown or missing one, finishes at once with no
			// dialog; only email and launch start something first.
			if ("email".equals(command))
			{
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("message/rfc822");
				// EXTRA_EMAIL takes an array of recipients, so the single address is wrapped in
				// one.
				send.putExtra(Intent.EXTRA_EMAIL, new String[] { intent.getStringExtra("to") });
				send.putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra("subject"));
				send.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("body"));
				start(Intent.createChooser(send, "Send Email"));
			}
			else if ("launch".equals(command))
			{
				start(new Intent(intent.getStringExtra("action"), Uri.parse(intent.getStringExtra("url"))));
			}
			finish();
			return;
		}
		builder.create().show();
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// okdialog sets no result, so the caller sees Activity's default RESULT_CANCELED.
		if ("yesnodialog".equals(command))
			setResult(which == DialogInterface.BUTTON_POSITIVE ? RESULT_OK : RESULT_CANCELED);
		else if ("linkdialog".equals(command) && which == DialogInterface.BUTTON_POSITIVE)
			start(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("url"))));
		finish();
	}

	private void start(Intent intent)
	{
		// A launch failure, for example when no app handles the intent, is swallowed, and the
		// activity still finishes.
		try
		{
			startActivity(intent);
		}
		catch (Exception e) {}
	}
}
