/*
 * Runs when the player accepts the opt-in dialog shown from a score submission. It records the
 * acceptance for analytics, then makes three scoreloopUi calls, the middle one passing a
 * TosAcceptCallback built from itself.
 */
package com.jalmelia.billing;

class AcceptWithoutTermsRunnable implements Runnable {
  final OnlineManager owner;
  final int score;
  final int mode;

  AcceptWithoutTermsRunnable(OnlineManager owner, int score, int mode) {
    this.owner = owner;
    this.score = score;
    this.mode = mode;
  }

  @Override
  public void run() {
    iXActivity.AnalyticsTrack("OnlinePermissionAccept", "Active", "No");
    OnlineManager.scoreloopUi.a(true);
    OnlineManager.scoreloopUi.a(null, new TosAcceptCallback(this));
    OnlineManager.scoreloopUi.a(false);
  }
}
