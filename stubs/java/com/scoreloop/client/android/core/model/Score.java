// Stand-in for the Scoreloop SDK's score: one submitted result of a user in a game mode.
package com.scoreloop.client.android.core.model;

public class Score {
  final User user;
  final Double result;
  final int mode;
  final long time;
  private final int rank;

  Score(User user, Double result, int mode, long time, int rank) {
    this.user = user;
    this.result = result;
    this.mode = mode;
    this.time = time;
    this.rank = rank;
  }

  public Double getResult() {
    return result;
  }

  /** Place in the list it was loaded in, 1 for the best; 0 outside a list. */
  public int getRank() {
    return rank;
  }

  public User getUser() {
    return user;
  }
}
