/*
 * On cancel of the license error dialog, logs an analytics event and clears licenseResult and
 * confirmPending, matching what LicenseOkListener does.
 */
package com.jalmelia.billing;

import android.content.DialogInterface;

/*package*/class LicenseCancelListener implements DialogInterface.OnCancelListener
{
	final LicenseErrorDialog owner;
	/*package*/ LicenseCancelListener(LicenseErrorDialog dialog)
	{
		this.owner = dialog;
	}
	
	public void onCancel(DialogInterface dialogInterface)
	{
		iXActivity.AnalyticsTrack0("ManchesterUF");
		iXActivity.licenseResult = 0;
		iXActivity.confirmPending = false;
	}

}
