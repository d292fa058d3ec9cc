/*
 * Delayed retry posted by requestControllerDidFail. It reloads game items only if the controller
 * still exists, and it catches nothing.
 */
package com.jalmelia.billing;

class GameItemsReloadRunnable implements Runnable {
  final OnlineManager owner;

  GameItemsReloadRunnable(OnlineManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if(OnlineManager.gameItemsController != null) OnlineManager.gameItemsController.loadGameItems();
  }
}
