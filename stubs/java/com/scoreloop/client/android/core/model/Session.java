// Stand-in for the Scoreloop SDK's session: the one local player and what an in-memory game server keeps for them.
package com.scoreloop.client.android.core.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the stand-in's server knows lives here, so a new session (ui.p.a) starts from nothing.
 * The static methods at the end are for tests: the game's server side, which only a test sets up.
 */
public class Session {
  private static Session currentSession = null;

  private final User user = new User("Player 1");
  private final TermsOfService termsOfService = new TermsOfService();
  private BigDecimal balance = BigDecimal.ZERO;
  private Challenge challenge = null;
  private boolean checkoutPays = false;
  // Every submitted score, oldest first.
  final List<Score> scores = new ArrayList<>();
  private final Map<String, Achievement> achievements = new HashMap<>();
  private final Map<String, Award> awards = new HashMap<>();
  private final List<GameItem> gameItems = new ArrayList<>();

  public static Session getCurrentSession() {
    return currentSession;
  }

  public static void setCurrentSession(Session session) {
    currentSession = session;
  }

  public User getUser() {
    return user;
  }

  public TermsOfService getUsersTermsOfService() {
    return termsOfService;
  }

  /** The challenge being played, or null: there are no other players here unless a test sets one. */
  public Challenge getChallenge() {
    return challenge;
  }

  public void setChallenge(Challenge challenge) {
    this.challenge = challenge;
  }

  public Money getBalance() {
    return new Money(balance);
  }

  void credit(BigDecimal amount) {
    balance = balance.add(amount);
  }

  /** The user's achievement for that award id, made on first use. */
  public Achievement getAchievement(String id) {
    Achievement achievement = achievements.get(id);
    if(achievement == null) {
      achievement = new Achievement(this, id);
      achievements.put(id, achievement);
    }
    return achievement;
  }

  public List<Achievement> getAchievements() {
    return new ArrayList<>(achievements.values());
  }

  /** Takes every changed achievement, as the server would on a submit. */
  public void submitAchievements() {
    for(Achievement achievement : achievements.values()) {
      achievement.submitted();
    }
  }

  /** An award a test has defined, else one made on first use: range length 100, no reward, the id as title. */
  Award getAward(String id) {
    Award award = awards.get(id);
    if(award == null) {
      award = new Award(id, 100, 0);
      awards.put(id, award);
    }
    return award;
  }

  public void addScore(Double result, Integer mode) {
    scores.add(new Score(user, result, mode.intValue(), System.currentTimeMillis(), 0));
  }

  public List<GameItem> getGameItems() {
    return new ArrayList<>(gameItems);
  }

  /** True when paid (a test has allowed it); the item is then purchased. The price is paid outside, so the balance stays. */
  public boolean checkout(GameItem item) {
    if(!checkoutPays) return false;
    item.purchased = true;
    return true;
  }

  /** Test hook: puts an item on sale, price in hundredths. */
  public static void addGameItem(String name, int price) {
    currentSession.gameItems.add(new GameItem(name, new Price(BigDecimal.valueOf(price))));
  }

  /** Test hook: defines an award, reward in hundredths. */
  public static void defineAward(String id, String title, int counterRangeLength, int rewardMoney) {
    currentSession.awards.put(id, new Award(title, counterRangeLength, rewardMoney));
  }

  /** Test hook: checkouts pay from now on (true) or answer unpaid again (false). */
  public static void setCheckoutPays(boolean pays) {
    currentSession.checkoutPays = pays;
  }
}
