/*
 * Delayed task that reapplies low-profile mode only if a view is set, immersion is still enabled,
 * and the last visibility change left uiShowing false.
 */
package com.jalmelia.billing;

import android.view.View;

class ImmersiveRestoreRunnable implements Runnable {
    final ImmersiveModeController owner;

    ImmersiveRestoreRunnable(ImmersiveModeController owner) {
        this.owner = owner;
    }

    public void run() {
        if (ImmersiveModeController.decorView != null && ImmersiveModeController.immersiveEnabled && !ImmersiveModeController.uiShowing) {
            ImmersiveModeController.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }
}
