/*
 * Performs one loadScores request on the UI thread. It builds a ScoresController observed by
 * OnlineManager and registers it under the request id so the callbacks can find the caller. It
 * then sets mode, search list and range length, and loads around the given rank.
 */
package com.jalmelia.billing;

import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.SearchList;

class ScoresLoadRunnable implements Runnable {
  final OnlineManager owner;
  final Integer requestId;
  final int mode;
  final int searchListType;
  final int rangeLength;
  final int rank;

  ScoresLoadRunnable(OnlineManager owner, Integer requestId, int mode, int searchListType, int rangeLength, int rank) {
    this.owner = owner;
    this.requestId = requestId;
    this.mode = mode;
    this.searchListType = searchListType;
    this.rangeLength = rangeLength;
    this.rank = rank;
  }

  @Override
  public void run() {
    try {
      ScoresController controller = new ScoresController(OnlineManager.instance);
      // Registered before the load starts, so findRequestId can match even a fast response to this
      // id.
      OnlineManager.scoresControllers.put(this.requestId, controller);
      controller.setMode(this.mode);
      // Type 0 uses the global list, 1 the buddies list and 2 the last 24 hours. Any other value
      // sets no search list.
      if(this.searchListType == 0) controller.setSearchList(SearchList.getGlobalScoreSearchList());
      else if(this.searchListType == 1) controller.setSearchList(SearchList.getBuddiesScoreSearchList());
      else if(this.searchListType == 2) controller.setSearchList(SearchList.getTwentyFourHourScoreSearchList());

      controller.setRangeLength(this.rangeLength);

      try {
        Thread.sleep(50L);
      } catch (Exception e) {
      }

      controller.loadRangeAtRank(this.rank);
    } catch (Exception e) {
    }

  }
}
