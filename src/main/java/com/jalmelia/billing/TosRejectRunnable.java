/*
 * Records a direct refusal of the online permission: it tracks the event, marks online use as
 * rejected, and clears the pending and requested flags.
 */
package com.jalmelia.billing;

class TosRejectRunnable implements Runnable {
    final OnlineManager owner;

    TosRejectRunnable(OnlineManager owner) {
        this.owner = owner;
    }

    public void run() {
        iXActivity.AnalyticsTrack("OnlinePermissionReject", "Active", "No");
        OnlineManager.setOnlineRejected(true);
        OnlineManager.permissionPending = false;
        OnlineManager.permissionRequested = false;
    }
}
