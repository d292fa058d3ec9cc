// Stand-in for the Scoreloop SDK's game items controller: loads the game's item catalogue.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.GameItem;
import com.scoreloop.client.android.core.model.Session;

import java.util.List;

public class GameItemsController extends RequestController {
  private List<GameItem> gameItems = null;

  public GameItemsController(Session session, RequestControllerObserver observer) {
    super(session, observer);
  }

  public void loadGameItems() {
    send(() -> gameItems = session.getGameItems());
  }

  /** The items of the last answered load, null before one. */
  public List<GameItem> getGameItems() {
    return gameItems;
  }
}
