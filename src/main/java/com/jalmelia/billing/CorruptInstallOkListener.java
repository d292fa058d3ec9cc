/*
 * Dismisses the corrupt-install dialog and then finishes the activity stored in the owning
 * CorruptInstallDialog, so acknowledging the error ends the activity.
 */
package com.jalmelia.billing;

import android.content.DialogInterface;

/*package*/class CorruptInstallOkListener implements DialogInterface.OnClickListener
{
	final CorruptInstallDialog owner;
	
	/*package*/ CorruptInstallOkListener(CorruptInstallDialog dialog)
	{
		owner = dialog;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.activity.finish();
	}
}
