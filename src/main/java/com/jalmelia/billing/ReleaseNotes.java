/*
 * Chooses what to show at startup from text assets. If the stored "ReleaseNotes" version is below
 * the current version code, the asset named after that code is queued as a What's New message, and
 * the code is stored so the message shows once. Otherwise, a promotion asset keyed by the launch
 * count is queued. Read errors yield empty text, which queues nothing.
 */
package com.jalmelia.billing;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ReleaseNotes {
    /**
     * Example: a stored 12 and versionCode 14 reads "14.txt". If that file is missing or blank,
     * nothing is stored and no promotion is shown, so the check repeats on the next launch.
     */
    public static void showReleaseNotes(String versionName, int versionCode) {
        if (AppPreferences.getIntPref("ReleaseNotes") < versionCode) {
            String notes = readAssetText(versionCode + ".txt");
            if (notes != null && !notes.trim().equals("")) {
                AppPreferences.putIntPref("ReleaseNotes", versionCode);
                PendingActions.queuePending("What's New in Version " + versionName, notes);
            }
            return;
        }
        showPromotion();
    }

    public static boolean hasReleaseNotes(int versionCode) {
        String notes = readAssetText(versionCode + ".txt");
        return notes != null && !notes.trim().equals("");
    }

    public static String readReleaseNotes(int versionCode) {
        return readAssetText(versionCode + ".txt");
    }

    /**
     * Returns every line with a trailing newline. A missing asset or read error gives whatever was
     * read so far, often "". A failed close, including the one after a failed open, is ignored.
     */
    private static String readAssetText(String fileName) {
        BufferedReader reader = null;
        String text = "";
        try {
            reader = new BufferedReader(new InputStreamReader(iXActivity.m_Activity.getAssets().open(fileName)));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                text = text + line + "\n";
            }
        } catch (Exception e1) {
        } finally {
            try {
                reader.close();
            } catch (Exception e2) {
            }
        }
        return text;
    }

    /**
     * With StatsRC at 3 it reads "POR3.txt": line one is the title, line two the subtitle, and the
     * rest the details. Nothing is queued unless both title and details are non-blank.
     */
    public static void showPromotion() {
        String fileName = "POR" + AppPreferences.getLongPref("StatsRC") + ".txt";
        BufferedReader reader = null;
        String title = "";
        String subTitle = "";
        String details = "";
        try {
            String line;
            reader = new BufferedReader(new InputStreamReader(iXActivity.m_Activity.getAssets().open(fileName)));
            title = reader.readLine();
            subTitle = reader.readLine();
            details = "";
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                details = details + line + "\n";
            }
        } catch (Exception e1) {
        } finally {
            try {
                reader.close();
            } catch (Exception e2) {
            }
        }
        if (title != null && !title.trim().equals("") && details != null && !details.trim().equals("")) {
            PendingActions.queuePendingWithExtra(title, details, subTitle);
        }
    }
}
