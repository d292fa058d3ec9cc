// Stand-in for the Scoreloop SDK's score list controller: loads a range of a leaderboard from the submitted scores.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;
import java.util.List;

public class ScoresController extends RequestController {
  private SearchList searchList = SearchList.getGlobalScoreSearchList();
  private int mode = 0;
  private int rangeLength = 25;
  private List<Score> scores = null;

  public ScoresController(RequestControllerObserver observer) {
    super(Session.getCurrentSession(), observer);
  }

  public void setSearchList(SearchList searchList) {
    this.searchList = searchList;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setRangeLength(int rangeLength) {
    this.rangeLength = rangeLength;
  }

  /** Up to the range length of scores from that rank (1 is the best); a rank below 1 fails. */
  public void loadRangeAtRank(int rank) {
    send(() -> {
      if(rank < 1) throw new IllegalArgumentException("rank below 1: " + rank);
      List<Score> ranked = searchList.rankScores(session, mode);
      int from = Math.min(rank - 1, ranked.size());
      int to = Math.min(from + rangeLength, ranked.size());
      scores = new ArrayList<>(ranked.subList(from, to));
    });
  }

  public List<Score> getScores() {
    return scores;
  }
}
