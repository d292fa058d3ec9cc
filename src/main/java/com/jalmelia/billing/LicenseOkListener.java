/*
 * Ok button of the license error dialog: logs the same analytics event as cancel, clears
 * licenseResult and confirmPending, then dismisses, which does not fire the cancel listener.
 */
package com.jalmelia.billing;

import android.content.DialogInterface;

/*package*/class LicenseOkListener implements DialogInterface.OnClickListener
{
	final LicenseErrorDialog owner;
	/*package*/ LicenseOkListener(LicenseErrorDialog dialog)
	{
		this.owner = dialog;
	}
	
	public void onClick(DialogInterface dialogInterface, int i)
	{
		iXActivity.AnalyticsTrack0("ManchesterUF");
		iXActivity.licenseResult = 0;
		iXActivity.confirmPending = false;
		dialogInterface.dismiss();
	}
}
