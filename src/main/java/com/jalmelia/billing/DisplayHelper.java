/*
 * Small helpers for display rotation, storage paths and backup notification. getDisplayRotation
 * caches a one-time device check in static fields. The path helpers turn any failure into null,
 * and notifyBackupDataChanged forwards to the backup service only when given a context.
 */
package com.jalmelia.billing;

import android.app.backup.BackupManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.Display;
import android.view.Surface;

import java.io.File;

public class DisplayHelper {
    private static boolean rotationChecked = false;
    private static boolean rotationOverridden = false;
    private static int rotationOverride = 0;

    /**
     * Only a reported ROTATION_0 is ever replaced, becoming 1 on matching devices; other rotations
     * pass through. The manufacturer and device check runs once per process, and its result stays
     * in the static fields.
     */
    public int getDisplayRotation(Display display) {
        int rotation = display.getRotation();
        if (rotation == Surface.ROTATION_0) {
            // Device-specific rotation override for NVIDIA harmony boards
            if (!rotationChecked) {
                if (Build.MANUFACTURER.contains("nvidia") && Build.DEVICE.contains("harmony")) {
                    rotationOverridden = true;
                    rotationOverride = 1;
                }
                rotationChecked = true;
            }
            if (rotationOverridden) {
                return rotationOverride;
            }
        }
        return rotation;
    }

    /**
     * Only type 1, the public pictures directory, is handled; any other type returns null. The
     * directory is created if needed, and a failed mkdirs is ignored so the path is still
     * returned.
     */
    public String getPublicStoragePath(int type) {
        File location = null;
        try {
            if (type == 1) {
                location = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            }
            if (location != null) {
                try {
                    location.mkdirs();
                } catch (Exception e) {
                }
                return location.toString();
            }
        } catch (Exception e2) {
            return null;
        }
        return null;
    }

    /**
     * Returns null when external storage has no cache directory or when the lookup throws.
     */
    public String getExternalCachePath(Context context) {
        try {
            File location = context.getExternalCacheDir();
            if (location != null) {
                return location.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void notifyBackupDataChanged(Context context) {
        if (context != null) {
            new BackupManager(context).dataChanged();
        }
    }
}
