// Stand-in for the Scoreloop SDK's ranking: a user's place in a score list.
package com.scoreloop.client.android.core.model;

public class Ranking {
  private final int rank;

  public Ranking(int rank) {
    this.rank = rank;
  }

  /** 1 for the best; 0 when the user has no score in that list. */
  public int getRank() {
    return rank;
  }
}
