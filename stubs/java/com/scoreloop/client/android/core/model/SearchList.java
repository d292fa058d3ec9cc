// Stand-in for the Scoreloop SDK's search list: which submitted scores a leaderboard covers.
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.List;

public class SearchList {
  private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;
  private static final SearchList GLOBAL = new SearchList(0);
  private static final SearchList BUDDIES = new SearchList(1);
  private static final SearchList TWENTY_FOUR_HOURS = new SearchList(2);

  // 0: all scores, 1: the current user's (the user's buddies list holds only the user here), 2: submitted within 24 h.
  private final int kind;

  private SearchList(int kind) {
    this.kind = kind;
  }

  public static SearchList getGlobalScoreSearchList() {
    return GLOBAL;
  }

  public static SearchList getBuddiesScoreSearchList() {
    return BUDDIES;
  }

  public static SearchList getTwentyFourHourScoreSearchList() {
    return TWENTY_FOUR_HOURS;
  }

  /** The session's scores of that mode in this list, best (highest) first, ranked from 1; equal results keep submit order. */
  public List<Score> rankScores(Session session, int mode) {
    long since = System.currentTimeMillis() - DAY_MILLIS;
    List<Score> matching = new ArrayList<>();
    for(Score score : session.scores) {
      if(score.mode != mode) continue;
      if(kind == 1 && score.user != session.getUser()) continue;
      if(kind == 2 && score.time < since) continue;
      matching.add(score);
    }
    matching.sort((first, second) -> Double.compare(second.result.doubleValue(), first.result.doubleValue()));

    List<Score> ranked = new ArrayList<>();
    for(int i = 0; i < matching.size(); ++i) {
      Score score = matching.get(i);
      ranked.add(new Score(score.user, score.result, score.mode, score.time, i + 1));
    }
    return ranked;
  }
}
