/*
 * Confirm button of a text-input dialog: passes the EditText's current text as a String to
 * iXActivity's static handler, then dismisses the dialog.
 */
package com.jalmelia.billing;

import android.content.DialogInterface;
import android.widget.EditText;

/*package*/class TextInputConfirmListener implements DialogInterface.OnClickListener
{
	final iXActivity activity;
	final EditText input;
	
	/*package*/ TextInputConfirmListener(iXActivity activity, EditText input)
	{
		this.activity = activity;
		this.input = input;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		iXActivity.__iX$__APDaLwpMMEkbrVPr0ne6rA__(input.getText().toString());
		dialog.dismiss();
	}
}
