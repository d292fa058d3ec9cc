/*
 * Base for the activity tests. It takes an engine-log mark, turns background data on, then builds
 * iXActivity through create, start and resume, so the subclasses see the start-up lines after the
 * mark. After each test the activity is paused, stopped and destroyed unless the test already
 * destroyed it. idle runs the main-looper tasks that are already due.
 */
package com.jalmelia.billing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts iXActivity as the launcher would before each test and destroys it after. Background data
 * is on, as on most devices. The licence check is started as in the app; its background rechecks
 * are stopped unless the test is about licensing, so that advancing the clock elsewhere does not
 * run the licence failure path.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<iXActivity> controller;
	protected iXActivity activity;
	protected int mark;

	protected boolean keepLicenseChecks() {
		return false;
	}

	@Before
	public void startGame() throws Exception {
		// Taken before setup, so the engine lines produced by the activity's start fall after the
		// mark.
		mark = Engine.mark();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Set before the activity is built, so its start already reads the setting as on.
		shadowOf(cm).setBackgroundDataSetting(true);
		controller = Robolectric.buildActivity(iXActivity.class).setup();
		activity = controller.get();
		// licenseChecker is static on iXActivity, so this stops the checker the new activity just
		// started; when there is none, the null check skips it.
		if (!keepLicenseChecks() && iXActivity.licenseChecker != null) iXActivity.licenseChecker.onDestroy();
	}

	@After
	public void endGame() {
		// Skipped when a test has already destroyed the activity itself, as quitAndDestroy does.
		if (!activity.isDestroyed()) controller.pause().stop().destroy();
	}

	static void idle() {
		// Runs the tasks that are due now without advancing the clock; delayed tasks stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
