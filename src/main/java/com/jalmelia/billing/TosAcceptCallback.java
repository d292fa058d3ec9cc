/*
 * Continuation run when the terms-of-service prompt finishes. Acceptance clears the rejected flag
 * and submits the pending score when it is usable. Refusal sets the rejected flag, and a null
 * result changes neither. In every case, the permission pending and requested flags are cleared.
 */
package com.jalmelia.billing;

import com.scoreloop.client.android.core.model.Continuation;

class TosAcceptCallback implements Continuation {
    final AcceptWithoutTermsRunnable pending;

    TosAcceptCallback(AcceptWithoutTermsRunnable pending) {
        this.pending = pending;
    }

    public void handleResult(Boolean result, Exception error) {
        if (result != null) {
            if (result.booleanValue()) {
                iXActivity.AnalyticsTrack("OnlinePermissionAcceptToS", "Active", "No");
                OnlineManager.setOnlineRejected(false);
                // Only a usable pending score is submitted
                if (this.pending.score > 0 && this.pending.score != Integer.MAX_VALUE) {
                    OnlineManager.instance.submitScore(this.pending.mode, this.pending.score);
                }
            } else {
                OnlineManager.setOnlineRejected(true);
                iXActivity.AnalyticsTrack("OnlinePermissionRejectToS", "Active", "No");
            }
        }
        OnlineManager.permissionPending = false;
        OnlineManager.permissionRequested = false;
    }

    @Override
    public void withValue(Object value, Exception error) {
        // The continuation value must be a Boolean or null; any other type throws
        // ClassCastException here.
        handleResult((Boolean) value, error);
    }
}
