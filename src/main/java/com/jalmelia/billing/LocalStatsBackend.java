/*
 * Stateless provider whose only effects are the StatsAC and StatsPC counters, bumped through
 * AppPreferences.incrementCounter. It keeps no fields, so every instance counts into the same
 * preferences.
 */
package com.jalmelia.billing;

/**
 * The device's own play counts, asked before the online service. Never exclusive, so the online
 * service always answers last; every other call answers neutrally.
 */
public class LocalStatsBackend implements AchievementProvider {

	public int loadScores(int mode, int searchListType, int rank, int rangeLength) { return 0; }

	public int isAchieved(String name) { return 0; }

	/**
	 * A report of 100% or more counts one achievement in StatsAC.
	 */
	public int reportAchievement(String name, int percentage) {
		if (percentage >= 100) AppPreferences.incrementCounter("StatsAC");
		// The percentage comes back unchanged: 150 counts once and returns 150, while 99 returns
		// 99 without counting.
		return percentage;
	}

	public int setChallengeContext(String key, String value) { return 0; }

	public void markStartupChecked() {}

	public void start(int mode) {}

	public void requestPermission(int screen, int mode) {}

	public boolean isExclusive() { return false; }

	public int getOnlineState() { return 0; }

	public void onPaused() {}

	public int loadRank(int mode) { return 0; }

	/**
	 * Empty strings rather than null, here and in getAchievementTitle, so callers can use the
	 * result directly.
	 */
	public String getChallengeContext(String key) { return ""; }

	public String getAchievementTitle(String name, int reward) { return ""; }

	public void terminate() {}

	/**
	 * Every submitted score counts one play in StatsPC.
	 */
	public void handleScoreSubmit(int mode, int score) {
		// Mode and score are ignored, so a zero or negative score still counts a play.
		AppPreferences.incrementCounter("StatsPC");
	}

	public int getAchievementReward(String name, int achieved) { return 0; }

	public int loadTopScore(int mode) { return 0; }

	public int getBalance() { return 0; }

	public int getGameItemState(String name, int operation) { return 0; }
}
