/*
 * Clears socialUiShown so that start can run again, then calls p.a() and ignores any exception it
 * throws.
 */
package com.jalmelia.billing;

import com.scoreloop.client.android.ui.p;

class CloseSocialUiRunnable implements Runnable {
  final OnlineManager owner;

  CloseSocialUiRunnable(OnlineManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      OnlineManager.socialUiShown = false;
      p.a();
    } catch (Exception e) {
    }

  }
}
