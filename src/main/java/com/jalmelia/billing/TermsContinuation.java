/*
 * Receives the terms-of-service result for PermissionAcceptRunnable. Acceptance clears the
 * rejection, which starts the session, and then opens the requested screen. Refusal stores the
 * rejection. Both permission flags are cleared afterwards in every case, including a null result.
 */
package com.jalmelia.billing;

import com.scoreloop.client.android.core.model.Continuation;

class TermsContinuation implements Continuation {
  final PermissionAcceptRunnable owner;

  TermsContinuation(PermissionAcceptRunnable owner) {
    this.owner = owner;
  }

  public void onTermsResult(Boolean accepted, Exception e) {
    if(accepted != null) {
      if(accepted.booleanValue()) {
        iXActivity.AnalyticsTrack("OnlinePermissionAcceptToS", "Active", "Yes");
        OnlineManager.setOnlineRejected(false);
        OnlineManager.launchScreen(this.owner.screen, this.owner.mode);
      } else {
        OnlineManager.setOnlineRejected(true);
        iXActivity.AnalyticsTrack("OnlinePermissionRejectToS", "Active", "Yes");
      }
    }

    OnlineManager.permissionPending = false;
    OnlineManager.permissionRequested = false;
  }

  @Override
  public void withValue(Object value, Exception e) {
    // The value is cast to Boolean, and a null value takes the no-decision path.
    this.onTermsResult((Boolean)value, e);
  }
}
