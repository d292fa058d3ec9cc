/*
 * Button handler that only dismisses the dialog it is attached to and changes no app state.
 */
package com.jalmelia.billing;

import android.content.DialogInterface;

/*package*/class DismissDialogListener implements DialogInterface.OnClickListener {
	final DontKeepActivitiesWarning owner;

	/*package*/ DismissDialogListener(DontKeepActivitiesWarning warning) {
		owner = warning;
	}

	public void onClick(DialogInterface iface, int which)
	{
		iface.dismiss();
	}
}
