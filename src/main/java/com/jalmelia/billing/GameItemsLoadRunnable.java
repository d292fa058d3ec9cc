/*
 * Starts a game-item load when the controller exists. Any exception from the load is swallowed, so
 * the caller never sees it.
 */
package com.jalmelia.billing;

class GameItemsLoadRunnable implements Runnable {
  final OnlineManager owner;

  GameItemsLoadRunnable(OnlineManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      if(OnlineManager.gameItemsController != null) OnlineManager.gameItemsController.loadGameItems();
    } catch (Exception e) {
    }

  }
}
