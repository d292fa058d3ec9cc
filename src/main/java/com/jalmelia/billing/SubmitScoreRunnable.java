/*
 * Submits one score on the UI thread, converted to a double, and only when online is ready at run
 * time. The instance is passed to scoreloopUi first, then the score and the mode.
 */
package com.jalmelia.billing;

import com.scoreloop.client.android.ui.c;

final class SubmitScoreRunnable implements Runnable {
  final int score;
  final int mode;

  SubmitScoreRunnable(int score, int mode) {
    this.score = score;
    this.mode = mode;
  }

  @Override
  public void run() {
    double value = this.score;
    if(OnlineManager.isOnlineReady()) {
      OnlineManager.scoreloopUi.a((c)OnlineManager.instance);
      OnlineManager.scoreloopUi.a(Double.valueOf(value), Integer.valueOf(this.mode));
      OnlineManager.scoreloopUi.a((Runnable)null);
    }
  }
}
