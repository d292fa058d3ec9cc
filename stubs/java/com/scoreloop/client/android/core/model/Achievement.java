// Stand-in for the Scoreloop SDK's achievement: the user's progress towards one award.
package com.scoreloop.client.android.core.model;

public class Achievement {
  private final Session session;
  private final String awardId;
  private int value = 0;
  private boolean achieved = false;
  private boolean needsSubmit = false;

  Achievement(Session session, String awardId) {
    this.session = session;
    this.awardId = awardId;
  }

  public Award getAward() {
    return session.getAward(awardId);
  }

  /** Set once the value reaches the award's counter range length, and kept. */
  public boolean isAchieved() {
    return achieved;
  }

  public boolean needsSubmit() {
    return needsSubmit;
  }

  /** Completing the achievement credits the award's reward to the session's balance, once. */
  public void setValue(int value) {
    if(value == this.value) return;
    this.value = value;
    needsSubmit = true;
    Award award = getAward();
    if(!achieved && value >= award.getCounterRange().getLength()) {
      achieved = true;
      session.credit(award.getRewardMoney().getAmount());
    }
  }

  void submitted() {
    needsSubmit = false;
  }
}
