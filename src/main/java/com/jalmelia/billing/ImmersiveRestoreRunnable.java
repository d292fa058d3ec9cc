package com.jalmelia.billing;

class ImmersiveRestoreRunnable implements Runnable {
    final ImmersiveModeController owner;

    ImmersiveRestoreRunnable(ImmersiveModeController owner) {
        this.owner = owner;
    }

    public void run() {
        if (ImmersiveModeController.decorView != null && ImmersiveModeController.immersiveEnabled && !ImmersiveModeController.uiShowing) {
            ImmersiveModeController.decorView.setSystemUiVisibility(1);
        }
    }
}
