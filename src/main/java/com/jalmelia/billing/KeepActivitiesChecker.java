package com.jalmelia.billing;

import android.provider.Settings;

public class KeepActivitiesChecker {
    public static void warnIfDontKeepActivities() {
        boolean x = false;
        try {
            x = Integer.parseInt(Settings.System.getString(iXActivity.m_Activity.getContentResolver(), "always_finish_activities")) != 0;
        } catch (Exception e) {
        }
        if (x) {
            iXActivity.m_Activity.runOnUiThread(new DontKeepActivitiesWarning());
        }
    }
}
