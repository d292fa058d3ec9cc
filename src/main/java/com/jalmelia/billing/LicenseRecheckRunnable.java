/*
 * Runs the shared license checker again with the shared callback, when posted with a delay by
 * LicenseCallback.
 */
package com.jalmelia.billing;

class LicenseRecheckRunnable implements Runnable  {

	final LicenseCallback licenseCallback;
	
	LicenseRecheckRunnable(LicenseCallback lc) {
		licenseCallback = lc;
	}
	
	@Override
	public void run() {
		iXActivity.licenseChecker.checkAccess(iXActivity.licenseCallback);			
	}
}
