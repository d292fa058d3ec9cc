/*
 * Decides when to prompt the player for a +1 or a store rating and schedules those prompts.
 * checkRateReminder picks between the two paths from the StatsRCSGP count. Both paths check
 * network state and flags in AppPreferences, then post a dialog task 5 seconds later on a Handler.
 * The dialog built by RateDialogRunnable is kept in rateDialog so its listeners can clear it.
 * onActivityResult stores GPOUD and calls iXBM.NotifyAdFree only when the result is RESULT_OK.
 */
package com.jalmelia.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;

public class GooglePlusRating implements com.e.a.a.a.c, com.e.a.a.a.d {

	static GooglePlusRating instance = null;
	static com.e.a.a.c.a plusClient = null;
	static AlertDialog rateDialog = null;

	public GooglePlusRating() {
		instance = this;
	}

	@Override
	public void a() { }

	@Override
	public void b() { }

	@Override
	public void a(com.e.a.a.a.a result) {
	}



	public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        iXActivity.AnalyticsTrack("Google+1","R", "" + resultCode);

        if ( resultCode == Activity.RESULT_OK ) {
			AppPreferences.putBooleanPref("GPOUD",true);
			iXBM.NotifyAdFree();
		}
	}

    public static boolean tryShowRating(final Runnable onSupportTask, final Runnable onSkipTask, boolean showInterstitial) {

    	if ( !canRateNow() ) return false;

    	final Activity act = iXActivity.m_Activity;
    	// Once the stored GPOSC count is above 4, no more +1 prompts are offered; this check runs
    	// only after canRateNow has passed.
    	if ( AppPreferences.getAndIncrementIntPref("GPOSC") > 4 ) return false;
    	act.runOnUiThread(new PlusOneInitTask(act));

    	PlusOneDialogTask plusOneDialogTask = new PlusOneDialogTask(act, showInterstitial, onSupportTask, onSkipTask);
    	// new Handler() binds to the calling thread's Looper, so this method must run on a thread
    	// that has one, such as the UI thread.
    	new Handler().postDelayed(plusOneDialogTask, 5000);
    	return true;
    }

    static public boolean checkRateReminder() {

    	// The +1 path needs StatsRCSGP above 7 and the rating path above 14, and the second is
    	// tried only when the first is not taken; with a count of 10 and GPOHS set, neither branch
    	// runs and false is returned.
    	if ( ( AppPreferences.getLongPref("StatsRCSGP") > 7 ) && !AppPreferences.getBoolPref("GPOHS") && canRateNow() ) {
    		tryShowRating(null, null, false);
    		return true;
    	} else if ( ( AppPreferences.getLongPref("StatsRCSGP") > 14 ) && !AppPreferences.getBoolPref("RAHS") && scheduleRateDialog() ) {
    		return true;
    	}
		return false;
    }

    static public boolean canRateNow() {
    	boolean result = false;

    	try {
        	// Every check must pass and the call must return 0; any Throwable along the way leaves
        	// the result false.
        	result = !NetworkUtils.isAdBlockerPresent() && !NetworkUtils.isAirplaneModeOn() && NetworkUtils.isNetworkConnected() && (com.e.a.a.a.e.a(iXActivity.m_Activity)
        			== 0) && !AppPreferences.getBoolPref("GPOHS");
    	} catch ( Throwable t ) {}

    	return result;
    }

    static public boolean scheduleRateDialog() {

        final Activity act = iXActivity.m_Activity;
        // Only Play builds whose package name does not end in "amazon" and that have no RAHS flag
        // can get the dialog; true means it was queued.
        if ( iXActivity.IsGooglePlayBuild() && !act.getPackageName().endsWith("amazon") && !AppPreferences.getBoolPref("RAHS") ) {
        	if ( NetworkUtils.isAdBlockerPresent() || NetworkUtils.isAirplaneModeOn() || !NetworkUtils.isNetworkConnected()) {
        		return false;
            } else {
	        	RateDialogRunnable rateDialogTask = new RateDialogRunnable(act);
    	    	new Handler().postDelayed(rateDialogTask, 5000);
        		return true;
            }
        } else {
        	return false;
        }
    }

}
