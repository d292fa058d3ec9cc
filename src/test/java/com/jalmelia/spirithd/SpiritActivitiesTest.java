/*
 * Starts iXOrientableActivity and iXPreferencesActivity with command extras and checks what each
 * one does. That covers dialogs, results, follow-up starts, orientation, preference writes and the
 * referrer broadcast. start builds an activity through setup() from key/value extras. click
 * presses a button on the newest dialog and drains the main looper so that the button's handler
 * has run before the asserts.
 */
package com.jalmelia.spirithd;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SpiritActivitiesTest
{
	private static Context app() { return RuntimeEnvironment.getApplication(); }

	private static Intent intent(Class<?> c, String... kv)
	{
		Intent i = new Intent(app(), c);
		// Extras come as key, value pairs; an odd count reads past the array end and throws.
		for (int n = 0; n < kv.length; n += 2) i.putExtra(kv[n], kv[n + 1]);
		return i;
	}

	private static iXOrientableActivity start(String... kv)
	{
		// setup() carries the activity through create, start and resume, so its command has
		// already run when this returns.
		return Robolectric.buildActivity(iXOrientableActivity.class, intent(iXOrientableActivity.class, kv)).setup().get();
	}

	private static AlertDialog click(int which)
	{
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(which).performClick();
		// Handlers may post work, and idling runs it before the result or finishing state is read.
		// The dialog is returned so its message can still be checked after the click.
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	@Test
	public void yesNoButtonsSetResultAndFinish()
	{
		int[][] cases = { { BUTTON_POSITIVE, Activity.RESULT_OK }, { BUTTON_NEGATIVE, Activity.RESULT_CANCELED } };
		for (int[] c : cases)
		{
			// A fresh activity is started for each case, because each click finishes the one
			// before.
			iXOrientableActivity a = start("command", "yesnodialog", "title", "Quit?", "message", "Leave the game?",
					"positivebutton", "Yes", "negativebutton", "No", "orient", "landscape");
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// The dialog cannot be cancelled, so only a button press sets the result.
			assertFalse(shadowOf(d).isCancelable());
			assertEquals(c[0] == BUTTON_POSITIVE ? "Yes" : "No", d.getButton(c[0]).getText().toString());
			click(c[0]);
			assertEquals(c[1], shadowOf(a).getResultCode());
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void okDialogShowsMessageAndFinishes()
	{
		iXOrientableActivity a = start("command", "okdialog", "title", "Note", "message", "Saved", "orient", "portrait");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		assertEquals("Saved", shadowOf(click(BUTTON_POSITIVE)).getMessage().toString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void linkDialogOpensUrlOrCloses()
	{
		iXOrientableActivity a = start("command", "linkdialog", "title", "News", "message", "Read", "url", "http://localhost/n");
		click(BUTTON_POSITIVE);
		// Only the positive button opens the url with ACTION_VIEW; the negative one starts
		// nothing, and both finish.
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("http://localhost/n"), opened.getData());
		assertTrue(a.isFinishing());

		a = start("command", "linkdialog", "title", "News", "message", "Read", "url", "http://localhost/n");
		click(BUTTON_NEGATIVE);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
	}

	@Test
	public void emailGoesThroughChooser()
	{
		iXOrientableActivity a = start("command", "email", "to", "help@localhost", "subject", "Hi [1]", "body", "Text");
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The SEND intent rides inside the chooser as EXTRA_INTENT; recipients go as an array, and
		// the subject passes through unchanged, brackets included.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] { "help@localhost" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hi [1]", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(a.isFinishing());
	}

	@Test
	public void launchStartsActionOnUrl()
	{
		iXOrientableActivity a = start("command", "launch", "action", Intent.ACTION_DIAL, "url", "tel:123");
		Intent launched = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, launched.getAction());
		assertEquals(Uri.parse("tel:123"), launched.getData());
		assertTrue(a.isFinishing());
	}

	@Test
	public void nullCommandJustFinishes()
	{
		// The literal "null" command shows nothing and starts nothing, but it still finishes.
		iXOrientableActivity a = start("command", "null", "orient", "portrait");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
	}

	@Test
	public void installReferrerStoresFirstInstallFlag()
	{
		SharedPreferences prefs = app().getSharedPreferences("iX", Context.MODE_PRIVATE);
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=a");
		app().sendBroadcast(referrer);
		shadowOf(Looper.getMainLooper()).idle();
		// The first broadcast stores the referrer and marks both the market install and the first
		// install as pending.
		assertEquals("utm_source=a", prefs.getString("Referrer", null));
		assertEquals(1, prefs.getInt("PendingMarketInstall", 0));
		assertEquals(1, prefs.getInt("IsFirstInstallPending", 0));

		// Once a FirstInstall time is stored, the next referrer marks the install as not the
		// first.
		prefs.edit().putLong("FirstInstall", 1000L).commit();
		app().sendBroadcast(referrer);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, prefs.getInt("IsFirstInstallPending", 1));
	}

	@Test
	public void preferencesWriteIxFileWithoutLicenceEntry()
	{
		iXPreferencesActivity a = Robolectric.buildActivity(iXPreferencesActivity.class,
				intent(iXPreferencesActivity.class, "command", "launch")).setup().get();
		// When the screen is not opened for licensing, the Licensing entry is absent.
		assertNull(a.findPreference("Licensing"));
		((CheckBoxPreference) a.findPreference("AudioMute")).setChecked(true);
		// Preference changes land in the same "iX" file that the game reads.
		assertTrue(app().getSharedPreferences("iX", Context.MODE_PRIVATE).getBoolean("AudioMute", false));
	}

	@Test
	public void licensingModeShowsRefusal() throws InterruptedException
	{
		Intent i = intent(iXPreferencesActivity.class, "goto", "licensing", "lck", "KEY").putExtra("lcs", new byte[] { 1, 2, 3 });
		ActivityController<iXPreferencesActivity> c = Robolectric.buildActivity(iXPreferencesActivity.class, i).setup();
		Preference licence = c.get().findPreference("Licensing");
		String refusal = c.get().getString(R.string.license_not_allowed);
		// The licence check answers later, so the summary is polled up to 100 times, 20 ms apart
		// (about 2 s), idling the looper each time to run the posted update.
		for (int n = 0; n < 100 && !refusal.equals(String.valueOf(licence.getSummary())); n++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(refusal, String.valueOf(licence.getSummary()));
		c.destroy();
	}
}
