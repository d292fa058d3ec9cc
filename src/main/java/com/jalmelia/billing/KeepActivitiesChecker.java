/*
 * Reads the always_finish_activities system setting and, when it is a nonzero number, posts the
 * warning dialog to the UI thread. A missing or unparsable setting counts as off.
 */
package com.jalmelia.billing;

import android.provider.Settings;

public class KeepActivitiesChecker {
    public static void warnIfDontKeepActivities() {
        boolean alwaysFinish = false;
        try {
            alwaysFinish = Integer.parseInt(Settings.System.getString(iXActivity.m_Activity.getContentResolver(), "always_finish_activities")) != 0;
        } catch (Exception e) {
        }
        if (alwaysFinish) {
            iXActivity.m_Activity.runOnUiThread(new DontKeepActivitiesWarning());
        }
    }
}
