/*
 * Runs when the player accepts the dialog from requestPermission. If scoreloopUi is missing, it
 * first clears the rejection, which starts the session. It then makes three scoreloopUi calls, the
 * middle one passing a TermsContinuation holding this screen and mode.
 */
package com.jalmelia.billing;

class PermissionAcceptRunnable implements Runnable {
  final OnlineManager owner;
  final int screen;
  final int mode;

  PermissionAcceptRunnable(OnlineManager owner, int screen, int mode) {
    this.owner = owner;
    this.screen = screen;
    this.mode = mode;
  }

  @Override
  public void run() {
    iXActivity.AnalyticsTrack("OnlinePermissionAccept", "Active", "Yes");
    if(OnlineManager.scoreloopUi == null) OnlineManager.setOnlineRejected(false);
    OnlineManager.scoreloopUi.a(true);
    OnlineManager.scoreloopUi.a(null, new TermsContinuation(this));
    OnlineManager.scoreloopUi.a(false);
  }
}
