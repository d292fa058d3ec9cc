/*
 * Runnable that loads the top of the global score list for one game mode. The first run creates
 * the shared OnlineManager.scoresController with a page length of 25, and later runs reuse it.
 * Each run sets the mode and loads from rank 1, and any exception is swallowed.
 */
package com.jalmelia.billing;

import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.SearchList;

class ScoresLoader implements Runnable {
    final OnlineManager owner;
    final int mode;

    ScoresLoader(OnlineManager owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    public void run() {
        try {
            if (OnlineManager.scoresController == null) {
                OnlineManager.scoresController = new ScoresController(OnlineManager.instance);
                OnlineManager.scoresController.setSearchList(SearchList.getGlobalScoreSearchList());
                OnlineManager.scoresController.setRangeLength(25);
            }
            OnlineManager.scoresController.setMode(this.mode);
            OnlineManager.scoresController.loadRangeAtRank(1);
        } catch (Exception e) {
        }
    }
}
