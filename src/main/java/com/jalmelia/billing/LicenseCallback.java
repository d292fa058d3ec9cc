/*
 * Receives the three callbacks of the license checker shared through iXActivity and turns them
 * into retries, analytics events or a shutdown path. A result with nak set and background data
 * enabled lowers licenseStatus, which acts as a retry budget: while it stays above 0, another
 * check is posted 5 seconds later through LicenseRecheckRunnable. When the budget is used up, the
 * shutdown path marks the process to stay alive and shows preferences. Installs from a Play
 * installer within the last hour are only logged and do not use up the budget.
 */
package com.jalmelia.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

class LicenseCallback implements com.android.vending.licensing.LicenseCheckerCallback {

	final iXActivity activity;

	LicenseCallback(iXActivity act) {
		activity = act;
	}

	@Override
	public void a() {
		// Calls onDestroy() on the shared checker and clears the reference when that returns; any
		// exception is swallowed.
		try {
			if ( iXActivity.licenseChecker != null ) {
				iXActivity.licenseChecker.onDestroy();
				iXActivity.licenseChecker = null;
			}
		} catch ( Exception ex ) {
		}
	}

	@Override
	public void a(com.android.vending.licensing.m reason) {

		iXActivity.AnalyticsTrack("ManchesterEA", "C", "C=" + reason);

		// CHECK_IN_PROGRESS is ignored entirely; any other reason sets licenseStatus to 0, so no
		// retry follows.
		if ( reason != com.android.vending.licensing.m.CHECK_IN_PROGRESS ) {
			iXActivity.licenseStatus = 0;
			// NOT_MARKET_MANAGED or MISSING_PERMISSION on a package ending in "amazon" does
			// nothing more; any other case requests quit and shows preferences, and the return of
			// waitForConfirmation is not used here.
			if ( ( (reason == com.android.vending.licensing.m.NOT_MARKET_MANAGED) || ( reason == com.android.vending.licensing.m.MISSING_PERMISSION ) ) && activity.getPackageName().endsWith("amazon") ) {
			} else {
                iXActivity.waitForConfirmation("License Check Success");
                iXActivity.quitRequested = true;
                iXActivity.AnalyticsTrack0("ManchesterEX");
                iXActivity.keepProcessAlive = true;
                activity.showPreferences(true);
        	}

		}
	}

	@Override
	public void a(boolean nak, boolean initial) {

        final SharedPreferences prefs = iXActivity.m_Activity.getSharedPreferences("iX", Context.MODE_PRIVATE);
        long firstInstall = prefs.getLong("FirstInstall", 0);
        long tsfi = 0;
        // tsfi is the time in ms since FirstInstall, left at 0 when that value is unset or lies in
        // the future.
        if ( (System.currentTimeMillis() > firstInstall) && (firstInstall != 0) ) {
        	tsfi =  System.currentTimeMillis() - firstInstall;
        }
        String source = AppPreferences.getInstallerPackage();

        // Falls back from the installer package to the install source when the first is null or
        // the text "NULL", and finally to the literal "NULL".
        if ( (source == null) || source.equals("NULL") ) {
        	source = AppPreferences.getInstallSource();
        }

        if ( source == null ) {
        	source = "NULL";
        }

        if ( initial ) {
        	iXActivity.AnalyticsTrack2("ManchesterOQ", "I", source, "TSFI", String.valueOf(tsfi));
        }

        // An install 1 s to 1 h old from either Play installer is only logged; for example, tsfi
        // of 120000 with source com.android.vending lands here and leaves licenseStatus unchanged.
        if ( (firstInstall > 0) && (firstInstall < System.currentTimeMillis()) && (tsfi > 1000) && (tsfi < 3600000) && (source != null) && ( source.equals("com.google.android.feedback") || source.equals("com.android.vending") ) ) {
            iXActivity.AnalyticsTrack2("ManchesterGP", "I", source, "TSFI", String.valueOf(tsfi));
        } else if ( nak && NetworkUtils.isBackgroundDataEnabled() ) {
	        // Only non-initial results use up the budget; with licenseStatus at 2, the next result
	        // gives 1 and a recheck, and the one after gives 0 and the final branch.
	        if ( !initial ) iXActivity.licenseStatus--;
		} else {
			iXActivity.licenseStatus = 0; // Don't allow more checks if either no response or negative response.
			iXActivity.licenseResult = 0;
		}

		if ( (iXActivity.licenseStatus > 0) && (iXActivity.licenseChecker != null) ) {

			// Need to do another license check after 5 seconds

            iXActivity.AnalyticsTrack2("ManchesterAR", "I", source, "FI", String.valueOf(tsfi));

			LicenseRecheckRunnable lrr = new LicenseRecheckRunnable(this);
			// The Handler binds to the calling thread's Looper; the recheck uses the shared
			// iXActivity.licenseCallback rather than this object.
			new Handler().postDelayed(lrr,5000);

		} else {

			iXActivity.licenseStatus = 0; // No more checks regardless

            // If waitForConfirmation returns true, the checker is called once more at once; otherwise the
            // failure is logged and preferences shown.
            if ( iXActivity.waitForConfirmation("License Check Success") && (iXActivity.licenseChecker != null) ){
    	    	iXActivity.licenseChecker.checkAccess(iXActivity.licenseCallback);
    	    } else {
                iXActivity.AnalyticsTrack2("ManchesterF", "I", source, "TSFI", String.valueOf(tsfi));
                if (iXActivity.analyticsEnabled) {
                    // The package name is passed along only when analyticsEnabled is set.
                    com.c.a.e.a("Manchester", "Package", activity.getPackageName());
                }
                iXActivity.keepProcessAlive = true;
                activity.showPreferences(true);
    	    }
		}
  	}
}
