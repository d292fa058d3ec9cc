/*
 * Static facade that fans each online call (scores, achievements, balance, challenges) out to
 * registered AchievementProvider objects in registration order. Each looping query returns the
 * value from the last provider visited, and a provider whose isExclusive() is true ends the walk.
 * Init needs the constructor to have run first, since it registers that instance and the
 * LocalStatsBackend it created. Terminate stops every provider, and the next Init registers fresh
 * ones.
 */
package com.jalmelia.billing;

public class iXOnline 
{
	private static iXOnline instance = null;
	private static iXActivity activity = null;
	private static boolean initialized = false;
	/**
	 * True between resume and pause, so repeated calls of either one do nothing.
	 */
	private static boolean active = false;
	/**
	 * Number of filled slots in providers; every loop stops here, so the empty slots of the
	 * 3-element array are never read.
	 */
	private static int providerCount = 0;
	
	private static AchievementProvider[] providers = null;
	private static int appId = 0;
	
	/**
	 * Declared native, so their bodies come from a loaded native library; notifyValue and
	 * notifyScores just forward to them.
	 */
	private static native void jniNotifyValue(int result, int value);	
	private static native void jniNotifyScores(int page, int[] score, String[] userName, int[] userId);
	
	static void notifyValue(int result, int value)
	{
		jniNotifyValue(result, value);
	}

	static void notifyScores(int page, int[] score, String[] userName, int[] userId)
	{
		jniNotifyScores(page, score, userName, userId);
	}

	public iXOnline() 
	{
		instance = this;
		service = new LocalStatsBackend();
	}
	
	/**
	 * Walks the providers in order, overwriting rval each time. With [service, OnlineManager] and
	 * neither exclusive, OnlineManager's answer is returned; with no providers the default 0 comes
	 * back.
	 */
	public static int DoItemOperation(String gameId, int params)
	{
		int rval = 0;
		
		for (int t=0; t <providerCount; t++)
		{
			rval = providers[t].getGameItemState(gameId, params);
			if (providers[t].isExclusive()) break;
		}
		
		return rval;
	}
	
	public static String GetAchievement(String achievementId, int op)
	{
		String rval = "";
		
		for (int t=0; t <providerCount; t++)
		{
			rval = providers[t].getAchievementTitle(achievementId, op);
			if (providers[t].isExclusive()) break;
		}
		
		return rval;
	}

	public static int GetAchievementValue(String achievementId, int op)
	{
		int rval = 0;
		
		for (int t=0; t <providerCount; t++)
		{
			rval = providers[t].getAchievementReward(achievementId, op);
			if (providers[t].isExclusive()) break;
		}
		
		return rval;
	}

	public static int GetBalance()
	{
		int rval = 0;
		
		for (int t=0; t <providerCount; t++)
		{
			rval = providers[t].getBalance();
			if (providers[t].isExclusive()) break;
		}
		
		return rval;
	}

	public static String GetChallengeParam(String challengeParam)
	{
		String rval = "";
		
		for (int t=0; t <providerCount; t++)
		{
			rval = providers[t].getChallengeContext(challengeParam);
			if (providers[t].isExclusive()) break;
		}
		
		return rval;
	}

	public static int GetRank(int scoreListId)
	{
		int rval = 0;
		
		for (int t=0; t <providerCount; t++)
		{
			rval = providers[t].loadRank(scoreListId);
			if (providers[t].isExclusive()) break;
		}
		
		return rval;
	}

	public static int GetScores(int scoreListId, int scoreRangeType, int scoreScale, int scorePage)
	{
		int rval = 0;
		
		for (int t=0; t <providerCount; t++)
		{
			rval = providers[t].loadScores(scoreListId, scoreRangeType, scoreScale, scorePage);
			if (providers[t].isExclusive()) break;
		}
		
		return rval;
	}
	
	
	public static int GetTopScore(int scoreListId)
	{
		int rval = 0;
		
		for (int t=0; t <providerCount; t++)
		{
			rval = providers[t].loadTopScore(scoreListId);
			if (providers[t].isExclusive()) break;
		}
		
		return rval;
	}
	
	/**
	 * Refreshes activity and appId on every call, but builds the provider list only on the first
	 * call after startup or after Terminate.
	 */
	public static void Init(int gameId)
	{
		activity = iXActivity.m_Activity;
		appId = gameId;
		
		if (!initialized)
		{
			initialized = true;
			providers = new AchievementProvider[3];
			providerCount = 0;
			iXActivity.onlineService = instance;
			// Registration order sets precedence: the local service is asked first, and
			// OnlineManager's answer overrides it unless the service is exclusive.
			addProvider(service);
			addProvider(new OnlineManager());
		}
	}
	
	public static int IsAchievementComplete(String achievementId)
	{
		int rval = 0;
		
		for (int t=0; t <providerCount; t++)
		{
			rval = providers[t].isAchieved(achievementId);
			if (providers[t].isExclusive()) break;
		}
		
		return rval;
	}
	
	/**
	 * Returns 1 only when at least two providers registered. With one, for example when one
	 * start() threw, it returns 0.
	 */
	public static int IsAvailable()
	{
		return providerCount<=1?0:1;
	}
	
	public static int IsInUse()
	{
		int rval = 0;
		
		for (int t=0; t <providerCount; t++)
		{
			rval = providers[t].getOnlineState();
			if (providers[t].isExclusive()) break;
		}
		
		return rval;
	}
	
	public static void ResetAchievements()
	{
		for (int t=0; t <providerCount; t++)
		{
			providers[t].markStartupChecked();
			if (providers[t].isExclusive()) break;
		}
	}
	
	public static int SetAchievement(String achievementId, int op)
	{
		int rval = 0;
		
		for (int t=0; t <providerCount; t++)
		{
			rval = providers[t].reportAchievement(achievementId, op);
			if (providers[t].isExclusive()) break;
		}
		
		return rval;
	}
	
	public static int SetChallengeParam(String challengeParam, String name)
	{
		int rval = 0;
		
		for (int t=0; t <providerCount; t++)
		{
			rval = providers[t].setChallengeContext(challengeParam, name);
			if (providers[t].isExclusive()) break;
		}
		
		return rval;
	}
	
	public static void Show(int showAchievements, int showScores)
	{
		for (int t=0; t <providerCount; t++)
		{
			providers[t].requestPermission(showAchievements, showScores);
			if (providers[t].isExclusive()) break;
		}
	}
	
	public static void SubmitScore(int scoreListId, int score)
	{
		for (int t=0; t <providerCount; t++)
		{
			providers[t].handleScoreSubmit(scoreListId, score);
			if (providers[t].isExclusive()) break;
		}
	}
	
	public static void Terminate()
	{
		if (initialized)
		{
			initialized = false;
			
			// Every provider is terminated regardless of exclusivity; the next Init registers
			// them again.
			for (int t=0; t <providerCount; t++)
			{
				providers[t].terminate();
			}
		}
	}
	
	/**
	 * Replaced by each constructor call, and it is this backend that Init registers.
	 */
	public static LocalStatsBackend service = null;
	
	/**
	 * A provider is stored only if start(appId) returns normally. A null or failing provider
	 * leaves providerCount unchanged and is never consulted. A fourth registration is dropped the
	 * same way, because the out-of-bounds exception is caught too.
	 */
	private static void addProvider(AchievementProvider provider)
	{
		try
		{
			provider.start(appId);
			providers[providerCount] = provider;
			providerCount++;
		}
		catch (Exception e)
		{}
	}

	/**
	 * Acts only on an inactive-to-active transition, so repeated resume calls reach the providers
	 * once.
	 */
	protected static void resume() 
	{
		if (!active)
		{
			for (int t=0; t <providerCount; t++)
			{
				providers[t].onPaused();
			}
			active = true;
		}
	}

	protected static void pause()
	{
		if (active)
		{
			for (int t=0; t <providerCount; t++)
			{
				providers[t].onPaused();
			}
			active = false;
		}
	}
	
	
}
