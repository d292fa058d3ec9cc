/*
 * Runnable that loads the current user's ranking for one game mode. The first run creates the
 * shared OnlineManager.rankingController with the global score search list, and later runs reuse
 * it. Any exception during creation or loading is swallowed, so a failed load reports nothing
 * here.
 */
package com.jalmelia.billing;

import com.scoreloop.client.android.core.controller.RankingController;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;

class RankingLoader implements Runnable {
    final OnlineManager owner;
    final int mode;

    RankingLoader(OnlineManager owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    public void run() {
        try {
            if (OnlineManager.rankingController == null) {
                OnlineManager.rankingController = new RankingController(OnlineManager.instance);
                OnlineManager.rankingController.setSearchList(SearchList.getGlobalScoreSearchList());
            }
            OnlineManager.rankingController.loadRankingForUserInGameMode(Session.getCurrentSession().getUser(), this.mode);
        } catch (Exception e) {
        }
    }
}
