/*
 * Every constructor call overwrites instance, so it always holds the most recent iXBM. paused
 * starts false and is changed only by Pause and Resume.
 */
package com.jalmelia.billing;

/**
 * The ad banner bridge the engine creates. No ad network is in this code: it keeps the paused
 * state and the ad-free reward.
 */
public class iXBM {
	static iXBM instance = null;
	static boolean paused = false;

	public iXBM() {
		instance = this;
	}

	/**
	 * Kept in the preferences, so the reward lasts.
	 */
	public static void NotifyAdFree() {
		AppPreferences.putBooleanPref("AdFree", true);
	}

	public static void Pause() {
		paused = true;
	}

	public static void Resume() {
		paused = false;
	}
}
