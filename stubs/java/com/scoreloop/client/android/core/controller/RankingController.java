// Stand-in for the Scoreloop SDK's ranking controller: finds a user's place on a leaderboard from the submitted scores.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Ranking;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

public class RankingController extends RequestController {
  private SearchList searchList = SearchList.getGlobalScoreSearchList();
  private Ranking ranking = null;

  public RankingController(RequestControllerObserver observer) {
    super(Session.getCurrentSession(), observer);
  }

  public void setSearchList(SearchList searchList) {
    this.searchList = searchList;
  }

  /** The rank of the user's best score in that mode, 0 when the user has none there. */
  public void loadRankingForUserInGameMode(User user, int mode) {
    send(() -> {
      int rank = 0;
      for(Score score : searchList.rankScores(session, mode)) {
        if(score.getUser() == user) {
          rank = score.getRank();
          break;
        }
      }
      ranking = new Ranking(rank);
    });
  }

  public Ranking getRanking() {
    return ranking;
  }
}
