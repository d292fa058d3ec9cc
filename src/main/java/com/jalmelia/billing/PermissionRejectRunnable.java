/*
 * Runs when the player declines the opt-in dialog. It stores the rejection, which survives
 * restarts, and clears both permission flags so a later request can ask again.
 */
package com.jalmelia.billing;

class PermissionRejectRunnable implements Runnable {
  final OnlineManager owner;

  PermissionRejectRunnable(OnlineManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    iXActivity.AnalyticsTrack("OnlinePermissionReject", "Active", "Yes");
    OnlineManager.setOnlineRejected(true);
    OnlineManager.permissionPending = false;
    OnlineManager.permissionRequested = false;
  }
}
