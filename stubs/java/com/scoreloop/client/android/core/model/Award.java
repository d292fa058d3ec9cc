// Stand-in for the Scoreloop SDK's award: title, counter range and reward of an achievement.
package com.scoreloop.client.android.core.model;

import java.math.BigDecimal;

public class Award {
  private final String title;
  private final Range counterRange;
  private final Money rewardMoney;

  Award(String title, int counterRangeLength, int rewardMoney) {
    this.title = title;
    this.counterRange = new Range(counterRangeLength);
    this.rewardMoney = new Money(BigDecimal.valueOf(rewardMoney));
  }

  public Money getRewardMoney() {
    return rewardMoney;
  }

  public Range getCounterRange() {
    return counterRange;
  }

  public String getLocalizedTitle() {
    return title;
  }
}
