/*
 * Retry button of the license error dialog: sets confirmResult to true and clears licenseResult
 * and confirmPending.
 */
package com.jalmelia.billing;

import android.content.DialogInterface;

/*package*/class LicenseRetryListener implements DialogInterface.OnClickListener
{
	final LicenseErrorDialog owner;
	/*package*/ LicenseRetryListener(LicenseErrorDialog dialog)
	{
		this.owner = dialog;
	}
	
	public void onClick(DialogInterface dialogInterface, int i)
	{
		iXActivity.AnalyticsTrack0("ManchesterUR");
		iXActivity.confirmResult = true;
		iXActivity.licenseResult = 0;
		iXActivity.confirmPending = false;
		// cancel() also fires LicenseCancelListener, which logs its own event but leaves
		// confirmResult true.
		dialogInterface.cancel();
	}
}
