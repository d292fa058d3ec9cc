/*
 * Robolectric tests, built on GameTest's activity and idle(), that call iXActivity's static dialog
 * and launch methods and inspect the intents started for iXOrientableActivity or the system. The
 * yes/no tests feed activity results back to check that exactly the right callback runs once; the
 * others check the extras each command carries.
 */
package com.jalmelia.billing;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.jalmelia.spirithd.iXOrientableActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Dialogs and launches that iXActivity hands to iXOrientableActivity. */
public class DialogsTest extends GameTest {
	/**
	 * Callback counters: yesNo(first) increments ran[first] on yes and ran[first + 1] on no, so
	 * the first call uses slots 0 and 1 and the second uses 2 and 3.
	 */
	private final int[] ran = new int[4];

	private void yesNo(int first) {
		iXActivity.showYesNoDialog("Quit?", "Leave?", "Yes", "No", () -> ran[first]++, () -> ran[first + 1]++);
	}

	private Intent orientable(String command) {
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.jalmelia.spirithd.iXOrientableActivity", i.getComponent().getClassName());
		assertEquals(command, i.getStringExtra("command"));
		return i;
	}

	@Test
	public void yesNoPositiveRunsItsActionAndSecondCallIsDropped() {
		yesNo(0);
		IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3498, sent.requestCode);
		// A second dialog asked for while the first is still waiting for its result starts
		// nothing.
		yesNo(2);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		// Runs the real iXOrientableActivity on the sent intent and presses yes, so the result
		// code fed back is the one its onClick set.
		iXOrientableActivity o = Robolectric.buildActivity(iXOrientableActivity.class, sent.intent).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		shadowOf(activity).receiveResult(sent.intent, shadowOf(o).getResultCode(), null);
		idle();
		// Only ran[0] moved: the first dialog's yes callback ran, and the dropped second dialog's
		// callbacks never ran.
		assertArrayEquals(new int[] { 1, 0, 0, 0 }, ran);
	}

	@Test
	public void yesNoCanceledRunsNegativeThenBothAreCleared() {
		yesNo(0);
		Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A canceled result runs the no callback. The later OK for the same intent runs nothing,
		// which shows both callbacks are cleared after the first answer.
		shadowOf(activity).receiveResult(sent, RESULT_CANCELED, null);
		shadowOf(activity).receiveResult(sent, RESULT_OK, null);
		idle();
		assertArrayEquals(new int[] { 0, 1, 0, 0 }, ran);
	}

	@Test
	public void dialogsAndEmailOpenOrientableActivity() throws Exception {
		iXActivity.F001("Note", "Saved");
		Intent i = orientable("okdialog");
		assertEquals("Saved", i.getStringExtra("message"));
		// Any nonzero landscapeMode sends landscape, and zero sends portrait.
		assertEquals(iXActivity.landscapeMode != 0 ? "landscape" : "portrait", i.getStringExtra("orient"));
		iXActivity.F003("News", "Read", "http://localhost/n");
		assertEquals("http://localhost/n", orientable("linkdialog").getStringExtra("url"));
		iXActivity.F004();
		// F004 sends the literal command string null, which iXOrientableActivity finishes without
		// showing a dialog.
		orientable("null");

		iXActivity.LaunchEmail("help@localhost", "Hi", "Text");
		i = orientable("email");
		// The subject has the installed version name and the Build fields appended in brackets.
		String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		assertEquals("Hi [v." + version + " Android " + Build.VERSION.RELEASE + " Device: " + Build.MODEL + "(" + Build.DEVICE
				+ ") Manufacturer:" + Build.MANUFACTURER + " Firmware: " + Build.DISPLAY + "]", i.getStringExtra("subject"));
		assertEquals("help@localhost", i.getStringExtra("to"));
		assertEquals("Text", i.getStringExtra("body"));
	}

	@Test
	public void marketLinksStartDirectlyOthersThroughLaunchAndShareUsesChooser() {
		iXActivity.LaunchURL("market://details?id=a.b", Intent.ACTION_VIEW);
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertNull(i.getComponent());
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// Market links start directly, without a component, and get a referrer appended with
		// launchurl as medium and spirithd as campaign.
		assertEquals(Uri.parse("market://details?id=a.b&referrer=utm_source%3Dinapp%26utm_medium%3Dlaunchurl%26utm_campaign%3Dspirithd"), i.getData());

		// Other schemes go through iXOrientableActivity's launch command, which keeps both url and
		// action.
		iXActivity.LaunchURL("tel:123", Intent.ACTION_DIAL);
		i = orientable("launch");
		assertEquals("tel:123", i.getStringExtra("url"));
		assertEquals(Intent.ACTION_DIAL, i.getStringExtra("action"));

		// DoShare wraps a text/plain send intent in a chooser.
		iXActivity.DoShare("Play", 0);
		i = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		Intent send = i.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Play", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
