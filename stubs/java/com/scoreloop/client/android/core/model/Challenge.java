// Stand-in for the Scoreloop SDK's challenge: a game against a contender's score, with a context map the game keeps.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Challenge {
  private Map<String, Object> context = null;
  private final Score contenderScore;

  /** A null contender result is a challenge whose contender has not played yet. */
  public Challenge(int mode, Double contenderResult) {
    contenderScore = contenderResult == null ? null : new Score(new User("Contender"), contenderResult, mode, System.currentTimeMillis(), 0);
  }

  public Map<String, Object> getContext() {
    return context;
  }

  public void setContext(Map<String, Object> context) {
    this.context = context;
  }

  public Score getContenderScore() {
    return contenderScore;
  }
}
