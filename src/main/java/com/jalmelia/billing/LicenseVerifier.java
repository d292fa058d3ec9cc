/*
 * isLicensed returns false without ever calling the callback, so a caller that waits on that
 * callback gets no answer.
 */
package com.jalmelia.billing;

import com.android.vending.licensing.LicenseCheckerCallback;

/**
 * Licence check for builds of other stores. No such store's licence service is reachable from
 * this code, so it refuses.
 */
public class LicenseVerifier {

	public boolean isLicensed(LicenseCheckerCallback callback) {
		return false;
	}
}
