/*
 * Caches the app's "iX" SharedPreferences in static fields and offers static typed getters and
 * setters over the same store. The constructor opens the store, registers itself as change
 * listener and loads every option into the static fields. Each later change to the store, or a
 * call to updateSurfaceOption, reloads them, but only while needsReload is set. Each reload also
 * pushes the resulting values to the native side through iXActivity.notifyNativeSurface. All
 * writes share one static editor: a put opens it, writes, and commits only if it was the call that
 * opened it. initialize must run after the constructor, so that it sees the identifiers the load
 * found before it creates any missing ones.
 */
package com.jalmelia.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Random;
import java.util.UUID;

public class AppPreferences implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Null until the constructor runs. While null, every getter returns its default (0, 0L, "" or
     * false) and every put writes nothing.
     */
    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor prefsEditor = null;
    /**
     * True between beginEdit and commitEdits. While it is set, nested puts reuse prefsEditor and
     * leave the commit to the call that opened it.
     */
    private static boolean editorOpen = false;
    private static boolean audioMute = false;
    private static boolean audioMuteOnNoHeadphones = false;
    private static boolean audioAllowInSilent = false;
    private static boolean analyticsNoBasic = false;
    private static boolean analyticsNoAdvanced = false;
    private static boolean backupRestoreDisabled = false;
    private static boolean iapDisabled = false;
    private static boolean licenseOnlyWhenExpired = false;
    /**
     * Stored in lower case by loadPreferences, and empty when the key is unset.
     */
    private static String surfaceOrientation = "";
    private static boolean surfacePillarbox = false;
    private static boolean deviceNoLowProfileMode = false;
    private static int deviceFormFactor = 0;
    private static int deviceClass = 0;
    private static boolean controllerFakeDPad = false;
    private static boolean controllerFakeTriggers = false;
    private static boolean controllerFakeStick2 = false;
    private static int controllerMap = 0;
    private static int graphicsMaxFPS = 0;
    private static boolean deviceCpuAggressive = false;
    private static boolean graphicsDisableHD = false;
    private static boolean graphicsLogFPS = false;
    /**
     * Loaded from "JUID". It is the empty string, not null, after a load that finds no stored id,
     * until initialize creates and stores a random UUID.
     */
    private static String uniqueUserId = null;
    /**
     * 1024 marks "no id yet": nextInt(1024) only yields 0..1023, so initialize can tell a
     * generated value from this default.
     */
    private static int randomInstanceId = 1024;
    /**
     * Starts true so that the first loadPreferences call reads the store. invalidatePrefs and the
     * change listener set it again.
     */
    private static boolean needsReload = true;
    /**
     * Mirror of the "StatsRC" counter. A 0 here on a fresh install makes initialize call
     * onFirstLaunch.
     */
    private static long statsRcCount = 0;

    /**
     * Order matters: prefs must be set before loadPreferences reads it, and the two notifications
     * come after loading so they send the freshly read form factor and disable-HD flag.
     */
    public AppPreferences() {
        prefs = iXActivity.m_Activity.getSharedPreferences("iX", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);
        loadPreferences();
        statsRcCount = getLongPref("StatsRC");
        iXActivity.notifyNativeSurface(3, deviceFormFactor);
        iXActivity.notifyNativeSurface(6, graphicsDisableHD ? 1 : 0);
    }

    /**
     * Returns 1 whatever happens, even when prefs is null and nothing is written. The other put
     * methods follow the same pattern.
     */
    static int putIntPref(String key, int value) {
        // Returns false when another edit is already open or prefs is null. Only the call that
        // opened the editor commits, so writes made inside an open edit are batched into one
        // commit.
        boolean didBeginEdit = beginEdit();
        if (prefsEditor != null) {
            prefsEditor.putInt(key, value);
        }
        if (didBeginEdit) {
            commitEdits();
        }
        return 1;
    }

    static int putLongPref(String key, long value) {
        boolean didBeginEdit = beginEdit();
        if (prefsEditor != null) {
            prefsEditor.putLong(key, value);
        }
        if (didBeginEdit) {
            commitEdits();
        }
        return 1;
    }

    static int putStringPref(String key, String value) {
        boolean didBeginEdit = beginEdit();
        if (prefsEditor != null) {
            prefsEditor.putString(key, value);
        }
        if (didBeginEdit) {
            commitEdits();
        }
        return 1;
    }

    static int putBooleanPref(String key, boolean value) {
        boolean didBeginEdit = beginEdit();
        if (prefsEditor != null) {
            prefsEditor.putBoolean(key, value);
        }
        if (didBeginEdit) {
            commitEdits();
        }
        return 1;
    }

    static int getIntPref(String key) {
        return prefs != null ? prefs.getInt(key, 0) : 0;
    }

    /**
     * Reads an int stored as a string. A missing key gives "", and that or any unparsable value
     * such as "abc" falls back to 0.
     */
    static int getIntPrefFromString(String key) {
        int result = 0;
        if (prefs != null) {
            String value = prefs.getString(key, "");
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    static long getLongPref(String key) {
        return prefs != null ? prefs.getLong(key, 0) : 0;
    }

    static String getStringPref(String key) {
        return prefs != null ? prefs.getString(key, "") : "";
    }

    static boolean getBoolPref(String key) {
        return prefs != null ? prefs.getBoolean(key, false) : false;
    }

    /**
     * Returns the value from before the increment: a stored 4 returns 4 and leaves 5 in the store.
     * With prefs null it returns 0 and writes nothing.
     */
    static int getAndIncrementIntPref(String key) {
        int value = 0;
        if (prefs != null) {
            value = prefs.getInt(key, 0);
            putIntPref(key, value + 1);
        }
        return value;
    }

    /**
     * A missing key reads as 0, so the first call stores and returns 1. When the key is "StatsRC",
     * statsRcCount is kept in step with the stored value.
     */
    static long incrementCounter(String key) {
        long value = getLongPref(key) + 1;
        putLongPref(key, value);
        if (key.equals("StatsRC")) {
            statsRcCount = value;
        }
        return value;
    }

    public static boolean isAudioMuted() {
        return audioMute;
    }

    public static boolean isAudioMuteOnNoHeadphones() {
        return audioMuteOnNoHeadphones;
    }

    public static boolean isAudioAllowedInSilent() {
        return audioAllowInSilent;
    }

    public static boolean isNoLowProfileMode() {
        return deviceNoLowProfileMode;
    }

    /**
     * Basic analytics count as disabled on a metered connection even when the user has not opted
     * out.
     */
    public static boolean isAnalyticsBasicDisabled() {
        return analyticsNoBasic || NetworkUtils.isMeteredConnection();
    }

    /**
     * True if either opt-out is set or the connection is metered, so a true result from
     * isAnalyticsBasicDisabled always implies true here.
     */
    public static boolean isAnalyticsDisabled() {
        return (analyticsNoAdvanced || analyticsNoBasic) || NetworkUtils.isMeteredConnection();
    }

    public static boolean isBackupRestoreDisabled() {
        return backupRestoreDisabled;
    }

    /**
     * Only option 1 is stored: value 0 writes pillarbox false and any other value writes true.
     * Every option, stored or not, forces a reload, which resends all surface values to the native
     * side.
     */
    public static void updateSurfaceOption(int option, int value) {
        boolean pillarbox = true;
        if (option == 1) {
            if (value == 0) {
                pillarbox = false;
            }
            putBooleanPref("SurfacePillarbox", pillarbox);
        }
        invalidatePrefs();
        loadPreferences();
    }

    public static String getSurfaceOrientation() {
        return surfaceOrientation;
    }

    public static String getUniqueUserId() {
        return uniqueUserId;
    }

    public static int getRandomInstanceId() {
        return randomInstanceId;
    }

    /**
     * Milliseconds since the stored "FirstInstall" time. Returns 0 when the clock reads at or
     * before that time, and returns the full current time when the key is unset.
     */
    public static long getFirstInstallAge() {
        long firstInstall = getLongPref("FirstInstall");
        return System.currentTimeMillis() > firstInstall ? System.currentTimeMillis() - firstInstall : 0;
    }

    public static String getInstallerPackage() {
        String installer = getStringPref("Installer");
        if (installer == null) {
            return "NULL";
        }
        return installer;
    }

    /**
     * Asks the package manager at call time rather than reading the stored "Installer" value. An
     * exception or a null answer becomes the text "NULL".
     */
    public static String getInstallSource() {
        String result = null;
        try {
            result = iXActivity.m_Activity.getPackageManager().getInstallerPackageName(iXActivity.m_Activity.getPackageName());
        } catch (Exception e) {
        }
        if (result == null) {
            return "NULL";
        }
        return result;
    }

    /**
     * Falls back to "currency" when no name is stored.
     */
    public static String getCurrencyName() {
        String name = getStringPref("CurrencyName");
        if (name == null || name.equals("")) {
            return "currency";
        }
        return name;
    }

    /**
     * Each step fills in only what the load found missing: an empty "JUID", a "JRI" still at 1024,
     * or a zero "FirstInstall". onFirstLaunch runs only while the StatsRC count read in the
     * constructor is 0. loadCohorts then increments that count, so the next launch no longer sees
     * 0.
     */
    public void initialize() {
        if (TextUtils.isEmpty(uniqueUserId)) {
            uniqueUserId = UUID.randomUUID().toString();
            putStringPref("JUID", uniqueUserId);
        }
        if (randomInstanceId == 1024) {
            randomInstanceId = new Random().nextInt(1024);
            putIntPref("JRI", randomInstanceId);
            putIntPref("JRI", randomInstanceId);
        }
        if (statsRcCount == 0) {
            onFirstLaunch();
        }
        if (getLongPref("FirstInstall") == 0) {
            putLongPref("FirstInstall", System.currentTimeMillis());
        }
        CohortManager.loadCohorts();
    }

    /**
     * Empty hook that a subclass can override to act on the first run.
     */
    public void onFirstLaunch() {
    }

    /**
     * Compares the lower-cased Build.MODEL: one exact model gives 5, three names or prefixes give
     * 4, and everything else gives 0. loadPreferences uses the result as deviceClass when
     * "DeviceClass" is unset.
     */
    public static int detectFormFactor() {
        String model = Build.MODEL.toLowerCase();
        if (model.equals("nexus 7")) {
            return 5;
        }
        if (model.startsWith("r800") || model.equals("lg-p920") || model.startsWith("gt-i910")) {
            return 4;
        }
        return 0;
    }

    /**
     * Sets all three controller emulation flags to true before inspecting input, so every call
     * turns them on. A joystick name found by InputDevices maps to a fixed type, with unknown
     * names giving 0, and the result is stored in "ControllerMapLast". With no joystick, the
     * default input method is searched for three substrings (types 3, 7 and 8). If none match or
     * no input method is set, the stored "ControllerMapLast" is returned, or 0 if absent. Any
     * exception returns 0.
     */
    public static int detectControllerMap() {
        try {
            int controllerType;
            controllerFakeDPad = true;
            controllerFakeTriggers = true;
            controllerFakeStick2 = true;
            String controllerName = InputDevices.findJoystickName();
            if (controllerName != null) {
                if (controllerName.equals("Microsoft X-Box 360 pad")) {
                    controllerType = 1;
                    putStringPref("ControllerMapLast", Integer.toString(controllerType));
                    return controllerType;
                } else if (controllerName.equals("Sony Playstation(R)3 Controller")) {
                    controllerType = 2;
                } else if (controllerName.equals("Logitech Logitech Dual Action")) {
                    controllerType = 5;
                } else if (controllerName.equals("Generic X-Box pad")) {
                    controllerType = 6;
                } else if (controllerName.equals("Gametel")) {
                    controllerType = 9;
                } else {
                    controllerType = 0;
                }
                putStringPref("ControllerMapLast", Integer.toString(controllerType));
            } else {
                controllerType = 1;
                String inputMethod = Settings.Secure.getString(iXActivity.m_Activity.getContentResolver(), "default_input_method");
                if (inputMethod != null) {
                    inputMethod = inputMethod.toLowerCase();
                    if (inputMethod.contains("bluezime")) {
                        controllerType = 3;
                    } else if (inputMethod.contains("mogaime")) {
                        controllerType = 7;
                    } else if (inputMethod.contains("axt9")) {
                        controllerType = 8;
                    } else {
                        controllerType = 0;
                    }
                    if (controllerType > 0) {
                        putStringPref("ControllerMapLast", Integer.toString(controllerType));
                        return controllerType;
                    }
                }
                // Fall back to the last controller mapping that was detected
                controllerType = getIntPrefFromString("ControllerMapLast");
            }
            return controllerType;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Only marks the cache stale; the next loadPreferences call does the reading.
     */
    public static void invalidatePrefs() {
        needsReload = true;
    }

    /**
     * Does nothing unless needsReload is set. It reads every option with its default, then
     * replaces a deviceClass of 0 with detectFormFactor and a controllerMap of 0 with
     * detectControllerMap. detectControllerMap also sets the three controller flags to true after
     * they were read from the store. The values are then sent to the native side, and the flag is
     * cleared last.
     */
    private static void loadPreferences() {
        if (needsReload) {
            audioMute = prefs.getBoolean("AudioMute", false);
            audioMuteOnNoHeadphones = prefs.getBoolean("AudioMuteOnNoHeadphones", false);
            audioAllowInSilent = prefs.getBoolean("AudioAllowInSilent", false);
            analyticsNoBasic = prefs.getBoolean("AnalyticsNoBasic", false);
            analyticsNoAdvanced = prefs.getBoolean("AnalyticsNoAdvanced", false);
            backupRestoreDisabled = prefs.getBoolean("BackupRestoreDisable", false);
            iapDisabled = prefs.getBoolean("IAPDisable", false);
            licenseOnlyWhenExpired = prefs.getBoolean("LicenseOnlyWhenExpired", false);
            surfaceOrientation = prefs.getString("SurfaceOrientation", "").toLowerCase();
            surfacePillarbox = prefs.getBoolean("SurfacePillarbox", false);
            deviceNoLowProfileMode = prefs.getBoolean("DeviceNoLowProfileMode", false);
            deviceFormFactor = getIntPrefFromString("DeviceFormFactor");
            graphicsMaxFPS = getIntPrefFromString("GraphicsMaxFPS");
            deviceCpuAggressive = prefs.getBoolean("DeviceCPUAggressive", false);
            graphicsDisableHD = prefs.getBoolean("GraphicsDisableHD", false);
            graphicsLogFPS = prefs.getBoolean("GraphicsLogFPS", false);
            deviceClass = getIntPrefFromString("DeviceClass");
            controllerFakeDPad = prefs.getBoolean("ControllerFakeDPad", false);
            controllerFakeTriggers = prefs.getBoolean("ControllerFakeTriggers", false);
            controllerFakeStick2 = prefs.getBoolean("ControllerFakeStick2", false);
            controllerMap = getIntPrefFromString("ControllerMap");
            uniqueUserId = prefs.getString("JUID", "");
            // Uses the current in-memory id as default, so a missing "JRI" leaves 1024 for
            // initialize to replace.
            randomInstanceId = prefs.getInt("JRI", randomInstanceId);
            // On build revision 192 or later, a stored frame cap below 40 is raised to 40; an
            // unset cap of 0 also becomes 40.
            if (CohortManager.getBuildRevision() >= 192 && graphicsMaxFPS < 40) {
                graphicsMaxFPS = 40;
            }
            if (deviceClass == 0) {
                deviceClass = detectFormFactor();
            }
            if (controllerMap == 0) {
                controllerMap = detectControllerMap();
            }
            iXActivity.notifyNativeSurface(9, deviceClass);
            iXActivity.notifyNativeSurface(1, surfacePillarbox ? 1 : 0);
            iXActivity.notifyNativeSurface(4, graphicsMaxFPS);
            iXActivity.notifyNativeSurface(5, deviceCpuAggressive ? 1 : 0);
            iXActivity.notifyNativeSurface(7, graphicsLogFPS ? 1 : 0);
            iXActivity.notifyNativeSurface(10, controllerFakeDPad ? 1 : 0);
            iXActivity.notifyNativeSurface(11, controllerFakeTriggers ? 1 : 0);
            iXActivity.notifyNativeSurface(12, controllerFakeStick2 ? 1 : 0);
            iXActivity.notifyNativeSurface(13, controllerMap);
            needsReload = false;
        }
    }

    /**
     * Returns true only when it opened a new editor. A caller that gets false must not commit.
     */
    private static boolean beginEdit() {
        if (editorOpen || prefs == null) {
            return false;
        }
        prefsEditor = prefs.edit();
        editorOpen = true;
        return true;
    }

    /**
     * Writes synchronously with commit, then clears the shared editor so the next beginEdit
     * creates a fresh one.
     */
    private static void commitEdits() {
        if (editorOpen) {
            if (prefsEditor != null) {
                prefsEditor.commit();
                prefsEditor = null;
            }
            editorOpen = false;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        needsReload = true;
        loadPreferences();
    }
}
