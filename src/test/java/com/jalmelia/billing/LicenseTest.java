/*
 * Runs the app's licence check with its rechecks kept on and follows the refusal path: rechecks,
 * then an error dialog with Retry, then one without, then the licensing preferences screen, and a
 * quit once that screen returns cancelled. The checker answers on its own thread, so the waits
 * alternate looper idling, clock advances and real sleeps until the expected dialog or started
 * activity appears.
 */
package com.jalmelia.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The licence check against the licence server stand-in, which always refuses. */
public class LicenseTest extends GameTest {

	@Override
	protected boolean keepLicenseChecks() {
		return true;
	}

	/** Advances the clock until a dialog other than prev shows; the checker answers on its own thread. */
	private static AlertDialog awaitDialog(AlertDialog prev) throws InterruptedException {
		// Up to 300 rounds of 250 ms each, which is 75 s of simulated clock and at least 3 s of
		// real time, before giving up.
		for (int i = 0; i < 300; i++) {
			idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// getLatestAlertDialog goes on returning the last dialog shown, so prev is skipped
			// until a new one is showing.
			if (d != null && d != prev && d.isShowing()) return d;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			// The real sleep gives the checker thread time to post its answer.
			Thread.sleep(10);
		}
		throw new AssertionError("no dialog");
	}

	@Test
	public void refusalsRecheckThenDialogRetryThenLicensingPreferencesQuit() throws Exception {
		long start = SystemClock.uptimeMillis();
		AlertDialog first = awaitDialog(null);
		// the first refusal and two 5 s rechecks come before the dialog
		assertTrue(SystemClock.uptimeMillis() - start >= 10000);
		assertEquals("Error Checking License", shadowOf(first).getTitle());
		// The negative button is the Retry the next comment describes.
		first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// Retry checks again: the refusal brings the dialog back, now without Retry
		AlertDialog second = awaitDialog(first);
		assertEquals(View.GONE, second.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		// The positive button leads to the licensing preferences.
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		ShadowActivity.IntentForResult started = null;
		// Polled in real time, because the start follows the checker thread's answer.
		for (int i = 0; i < 300 && started == null; i++) {
			Thread.sleep(10);
			started = shadowOf(activity).getNextStartedActivityForResult();
		}
		assertNotNull(started);
		assertEquals(4576, started.requestCode);
		assertEquals("com.jalmelia.spirithd.iXPreferencesActivity", started.intent.getComponent().getClassName());
		assertEquals("licensing", started.intent.getStringExtra("goto"));
		// Exactly one engine line with this prefix ends in the request code 4576 followed by 1.
		assertEquals(1, Engine.calls(mark, "__iX$__hFquTGOMu4FoFtzWeA5d$w__").stream().filter(l -> l.endsWith(" 4576 1")).count());

		// A cancelled result from the preferences screen finishes the activity.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
		idle();
		assertTrue(activity.isFinishing());
	}
}
