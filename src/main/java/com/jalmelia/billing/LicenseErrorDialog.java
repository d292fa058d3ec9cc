/*
 * Shows the license-verification failure dialog, choosing the message by whether background data
 * is enabled unless iXActivity.m_sToastString overrides it. Ok and cancel both clear the pending
 * confirmation. A Retry button is offered only when licenseResult is exactly 1 on entry, and its
 * listener also sets confirmResult. licenseResult is consumed here: it is reset to 0 before the
 * dialog appears.
 */
package com.jalmelia.billing;

import android.app.AlertDialog;

/*package*/final class LicenseErrorDialog implements Runnable
{
	LicenseErrorDialog()
	{
	}

	public void run()
	{
		// Values above 1 are treated as 0, so only a result of exactly 1 passes the Retry check
		// below; for example, 2 becomes 0 and the dialog gets no Retry button.
		if (iXActivity.licenseResult > 1) iXActivity.licenseResult = 0;
		AlertDialog.Builder builder = new AlertDialog.Builder(iXActivity.m_Activity);
		builder.setCancelable(false);
		builder.setTitle("Error Checking License");
		if (NetworkUtils.isBackgroundDataEnabled())
		{
			builder.setMessage("Sorry, we haven't been able to verify your license. There may be many reasons for this such as a network error. On the next screen you will be able to attempt to manually renew the license and view more information about the Google-provided licensing system used in this application. If you continue to have problems, please email us and we will help. Sorry for any frustration caused.");
		}
		else
		{
			builder.setMessage("Sorry, we haven't been able to verify your license. The license check is performed by Google Play and Google Play requires Background Data to be enabled to complete the check. It appears that your device has Background Data disabled. Please enable Background Data and retry, which can be done on the next screen where you will be able to attempt to manually renew the license and view more information about the Google-provided licensing system used in this application. If you continue to have problems, please email us and we will help. Sorry for any frustration caused.");
		}
		if (iXActivity.m_sToastString != null)
		{
			builder.setMessage(iXActivity.m_sToastString);
		}
		builder.setOnCancelListener(new LicenseCancelListener(this));
		builder.setPositiveButton("Ok", new LicenseOkListener(this));
		if (iXActivity.licenseResult > 0)
		{
			builder.setNegativeButton("Retry", new LicenseRetryListener(this));
		}
		iXActivity.licenseResult = 0;
		AlertDialog alert = builder.create();
		alert.show();
	}
}
