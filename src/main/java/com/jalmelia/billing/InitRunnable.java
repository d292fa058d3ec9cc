/*
 * Runs initSession on the UI thread, then sets socialUiShown and clears initializing, even when
 * initSession throws an Exception.
 */
package com.jalmelia.billing;

class InitRunnable implements Runnable {
  final OnlineManager owner;

  InitRunnable(OnlineManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      OnlineManager.initSession();
    } catch (Exception e) {
    }

    OnlineManager.socialUiShown = true;
    OnlineManager.initializing = false;
  }
}
