/*
 * Counts launches per cohort in persistent counters each time loadCohorts runs. The StatsRC,
 * StatsRCSGP and CohortD counters are incremented on every call. The airplane-mode, metered and
 * ad-blocker counters are incremented only while that condition holds. StatsPC and StatsAC are
 * only read.
 */
package com.jalmelia.billing;

public class CohortManager {
    private static boolean hasCohortO = false;
    private static boolean hasCohortB = false;
    private static long statsRcValue = 0;
    private static long cohortD = 0;
    private static long cohortO = 0;
    private static long cohortB = 0;
    private static long cohortM = 0;
    private static long statsPC = 0;
    private static long statsAC = 0;
    private static long statsRCSGP = 0;

    /**
     * Needs AppPreferences to have opened the store first. Otherwise every write is dropped, and
     * each increment returns 1.
     */
    public static void loadCohorts() {
        statsRcValue = AppPreferences.incrementCounter("StatsRC");
        statsRCSGP = AppPreferences.incrementCounter("StatsRCSGP");
        cohortD = AppPreferences.incrementCounter("CohortD");
        if (NetworkUtils.isAirplaneModeOn()) {
            cohortO = AppPreferences.incrementCounter("CohortO");
            hasCohortO = true;
        }
        if (NetworkUtils.isMeteredConnection()) {
            cohortM = AppPreferences.incrementCounter("CohortM");
        }
        if (NetworkUtils.isAdBlockerPresent()) {
            cohortB = AppPreferences.incrementCounter("CohortB");
            hasCohortB = true;
        }
        statsPC = AppPreferences.getLongPref("StatsPC");
        statsAC = AppPreferences.getLongPref("StatsAC");
    }

    public static int getBuildRevision() {
        return 0;
    }
}
