/*
 * Keeps a static list of title/message pairs. flushPending hands each pair to iXActivity.F001 in
 * the order queued and then empties the list. Nothing here is synchronized.
 */
package com.jalmelia.billing;

import java.util.ArrayList;

/**
 * Messages held until the game is ready to show them, then shown once each, in order.
 */
public class PendingActions {
	private static ArrayList<String[]> pending = new ArrayList<String[]>();

	public static void queuePending(String title, String message) {
		pending.add(new String[] { title, message });
	}

	/**
	 * The extra is shown as the message's first line.
	 */
	public static void queuePendingWithExtra(String title, String message, String extra) {
		// Example: extra Bonus with message Saved is stored as Bonus, a newline, then Saved.
		pending.add(new String[] { title, extra + "\n" + message });
	}

	public static void flushPending() {
		for (String[] item : pending) {
			iXActivity.F001(item[0], item[1]);
		}
		// F001 must not queue while the loop runs, because adding to the list during the for-each
		// throws ConcurrentModificationException.
		pending.clear();
	}
}
