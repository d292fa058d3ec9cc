/*
 * Dims the system bars with low-profile mode and keeps them dimmed. Enabling and disabling store
 * the view and state in static fields shared with ImmersiveRestoreRunnable, and both register this
 * object as visibility listener. When the bars become fully visible while immersion is enabled, a
 * restore is scheduled six seconds later. Both calls do nothing below API 11 or when the
 * no-low-profile preference is set.
 */
package com.jalmelia.billing;

import android.os.Build;
import android.os.Handler;
import android.view.View;

public class ImmersiveModeController implements View.OnSystemUiVisibilityChangeListener {
    static boolean immersiveEnabled = false;
    static boolean uiShowing = false;
    static View decorView = null;

    public void enableImmersiveMode(View view) {
        if (Build.VERSION.SDK_INT >= 11 && !AppPreferences.isNoLowProfileMode()) {
            decorView = view;
            immersiveEnabled = true;
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            decorView.setOnSystemUiVisibilityChangeListener(this);
        }
    }

    public void disableImmersiveMode(View view) {
        if (Build.VERSION.SDK_INT >= 11 && !AppPreferences.isNoLowProfileMode()) {
            decorView = view;
            immersiveEnabled = false;
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            decorView.setOnSystemUiVisibilityChangeListener(this);
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
            uiShowing = false;
            if (immersiveEnabled) {
                // Dim the system bars again a few seconds after they became visible
                new Handler().postDelayed(new ImmersiveRestoreRunnable(this), 6000);
            }
            return;
        }
        uiShowing = true;
    }
}
