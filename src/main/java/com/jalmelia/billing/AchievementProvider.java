/*
 * Contract every backend implements: int-returning queries and reports, String lookups, and void
 * lifecycle notices such as start, onPaused and terminate. A backend with nothing to say answers 0
 * or an empty string, as LocalStatsBackend does.
 */
package com.jalmelia.billing;

/**
 * One online service that iXOnline dispatches to, in registration order.
 */
public interface AchievementProvider {
	int loadScores(int mode, int searchListType, int rank, int rangeLength);
	int isAchieved(String name);
	int reportAchievement(String name, int percentage);
	int setChallengeContext(String key, String value);
	void markStartupChecked();
	void start(int mode);
	void requestPermission(int screen, int mode);
	boolean isExclusive();
	int getOnlineState();
	void onPaused();
	int loadRank(int mode);
	String getChallengeContext(String key);
	String getAchievementTitle(String name, int reward);
	void terminate();
	void handleScoreSubmit(int mode, int score);
	int getAchievementReward(String name, int achieved);
	int loadTopScore(int mode);
	int getBalance();
	int getGameItemState(String name, int operation);
}
