/*
 * Stores the new client in the static GooglePlusRating.plusClient before calling its a(), so other
 * code can reach it. GooglePlusRating.instance must already be set when this runs.
 */
package com.jalmelia.billing;

import android.app.Activity;

/**
 * Connects the +1 client, with GooglePlusRating as its listeners.
 */
final class PlusOneInitTask implements Runnable {

	final Activity act;

	PlusOneInitTask(Activity activity) {
		act = activity;
	}

	@Override
	public void run() {
		GooglePlusRating.plusClient = new com.e.a.a.c.a(act, GooglePlusRating.instance, GooglePlusRating.instance);
		GooglePlusRating.plusClient.a();
	}
}
