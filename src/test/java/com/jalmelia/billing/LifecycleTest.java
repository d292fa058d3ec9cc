/*
 * Checks what iXActivity's start sends to the engine and keeps in its "iX" preferences, how a
 * relaunch changes counters and the install receiver, and how pause, resume, focus, stop, quit and
 * destroy treat music, sensors, backup, analytics and the process. Many steps read or write
 * iXActivity statics; each test puts back what it changes, in finally where a failed assertion
 * could skip it, because those statics carry over into the next test.
 */
package com.jalmelia.billing;

import static com.jalmelia.billing.iXActivity.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.*;
import android.hardware.*;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Process;
import android.provider.Settings;
import android.view.*;

import com.jalmelia.spirithd.iXInstallReceiver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Start and lifecycle of iXActivity, start-up warnings, UI hints. */
public class LifecycleTest extends GameTest {
	/**
	 * Pause is logged with an argument after a space, resume alone.
	 */
	static final String PAUSE = "__iX$__xigHL$_PtK$Rj72NQN3Nhmw__", RESUME = "__iX$__lMZMNNDJSB08hQ4eWJ1Mbw__";

	long pref(String key) {
		return activity.getSharedPreferences("iX", 0).getLong(key, 0);
	}

	/** 0: default, 2: disabled. */
	int installReceiver() {
		return activity.getPackageManager().getComponentEnabledSetting(new ComponentName(activity, iXInstallReceiver.class));
	}

	/** The next launch, as in a new process (a destroy here would close the shared AssetManager). */
	void relaunch() {
		controller.pause().stop();
		// Cleared as a new process would have it, before the next activity starts.
		m_Activity = null;
		controller = Robolectric.buildActivity(iXActivity.class).setup();
		activity = controller.get();
	}

	/** Dialogs started since the last call: command, title and the message's first line. */
	List<String> shown() {
		List<String> l = new ArrayList<>();
		// Draining the started-activity queue means each call sees only the dialogs started since
		// the previous one; a started activity without a message extra throws
		// NullPointerException.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;)
			l.add(i.getStringExtra("command") + " " + i.getStringExtra("title") + ": " + i.getStringExtra("message").split("\n")[0]);
		return l;
	}

	static MediaPlayer music() throws Exception {
		// Every data source gets a 60 s duration, so prepare succeeds whatever the name.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Stored in iXActivity.musicPlayer, so the activity's lifecycle code acts on this player.
		MediaPlayer mp = musicPlayer = new MediaPlayer();
		mp.setDataSource("music");
		mp.prepare();
		mp.start();
		return mp;
	}

	/**
	 * Writes a private static by reflection; a wrong name throws NoSuchFieldException.
	 */
	static void setPrivate(String name, Object value) throws Exception {
		Field f = iXActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	@Test
	public void startReachesEngineAndQueuesNotes() throws Exception {
		List<String> log = Engine.since(mark);
		// remove(Object) drops only the first such line.
		log.remove(RESUME); // onResume, when an earlier test left the engine paused
		// Each k must be the first number of some line with this prefix; order and repeats are not
		// checked.
		for (int k : new int[] { 3, 6, 9, 1, 4, 5, 7, 10, 11, 12, 13 })
			assertTrue(log.toString().contains("__iX$__hFquTGOMu4FoFtzWeA5d$w__ " + k + " "));
		assertTrue(log.contains("__iX$__PJ8EWx2BUEDcnCkl1QxrrhfCvtDNiZkc 1 0 0"));
		assertTrue(log.contains("__iX$__Mbn8GU6Gj5Bbu6Uvwyt2pQ$ZcmjQLmmo 320 470 160 160"));
		// The start's last engine line is this one.
		assertEquals("__iX$__rWx6OZ9uajE$_u3yWVYOwpA__ 0 null", log.get(log.size() - 1));
		// After the first launch: StatsRC, StatsRCSGP and CohortD are 1, and CohortO is 0.
		assertEquals(asList(1L, 1L, 1L, 0L), asList(pref("StatsRC"), pref("StatsRCSGP"), pref("CohortD"), pref("CohortO")));
		assertEquals(0, installReceiver());
		// The first hint shows What's New; while pendingFlushed stays set the queued Tip waits,
		// and clearing it lets the next hint show the Tip.
		SetUIHint(5);
		assertTrue(shown().contains("okdialog What's New in Version 1.0: First release."));
		PendingActions.queuePending("Tip", "Hi");
		SetUIHint(5);
		assertEquals(0, shown().size());
		pendingFlushed = false;
		SetUIHint(5);
		assertEquals(asList("okdialog Tip: Hi"), shown());
		// Cleared again so later tests can flush their own notes.
		pendingFlushed = false;

		// With airplane mode on, the relaunch gives StatsRC 2 and CohortO 1 and disables the
		// install receiver.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		relaunch();
		assertEquals(asList(2L, 1L), asList(pref("StatsRC"), pref("CohortO")));
		assertEquals(2, installReceiver());
	}

	@Test
	public void corruptInstallDialogOnly() throws Exception {
		setPrivate("libraryLoadFailed", true); // private; set only when System.loadLibrary fails
		// This text appears in the dialog's message in parentheses.
		libraryLoadError = "SpiritHD";
		int m = Engine.mark();
		try {
			// Only created; it shows the error dialog and sends nothing to the engine.
			iXActivity corrupt = Robolectric.buildActivity(iXActivity.class).create().get();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Error: Corrupt Installation", shadowOf(d).getTitle());
			assertTrue(shadowOf(d).getMessage().toString().contains("(SpiritHD)"));
			assertEquals(0, Engine.since(m).size());
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertTrue(corrupt.isFinishing());
		} finally {
			setPrivate("libraryLoadFailed", false);
			libraryLoadError = null;
			// Points back at the test's own activity, which the base class will destroy.
			m_Activity = activity;
		}
	}

	@Test
	public void pauseResumeAndFocus() throws Exception {
		SensorManager sm = (SensorManager) activity.getSystemService("sensor");
		// The sensor must exist before AccelerometerStart can register a listener.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		AccelerometerStart(16);
		MediaPlayer mp = music();
		// After this, iXBM.paused follows pause and resume; the finally clears iXBM.instance
		// again.
		new iXBM();
		try {
			int m = Engine.mark();
			controller.pause();
			// After pause: music stopped, no sensor listener, and iXBM paused.
			assertFalse(mp.isPlaying() || shadowOf(sm).hasListener(activity) || !iXBM.paused);
			assertTrue(shadowOf(new BackupManager(activity)).isDataChanged());
			controller.resume();
			assertTrue(mp.isPlaying() && shadowOf(sm).hasListener(activity) && !iXBM.paused);
			// Losing focus pauses the music and logs a pause with 1; after a volume key, losing
			// focus logs a pause with 0 and the music keeps playing.
			activity.onWindowFocusChanged(false);
			assertFalse(mp.isPlaying());
			activity.onWindowFocusChanged(true);
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			activity.onWindowFocusChanged(false); // to the volume panel: the music plays on
			assertTrue(mp.isPlaying());
			activity.onWindowFocusChanged(true);
			assertEquals(asList(PAUSE + " 1", RESUME, PAUSE + " 1", RESUME, "__iX$__rFwkKun9YG8kZqG3OLmTHQ__ 24",
					PAUSE + " 0", RESUME), Engine.since(m));
		} finally {
			AccelerometerStop();
			iXBM.instance = null;
		}
	}

	@Test
	public void surfaceCallbacksWorkAfterAFailedRebuild() throws Exception {
		// The private egl field gets the test EGL from EglConfigTest, whose eglCreateWindowSurface
		// throws.
		setPrivate("egl", new EglConfigTest.Egl());
		try {
			needsRedraw = true;
			SwapBuffers(); // the window surface cannot be made
			int m = Engine.mark();
			// Even after the failed surface, the size is still reported, with 0 0 where the start
			// reported 160 160.
			activity.surfaceChanged(null, 0, 320, 480);
			assertEquals(asList("__iX$__Mbn8GU6Gj5Bbu6Uvwyt2pQ$ZcmjQLmmo 320 480 0 0"), Engine.since(m));
		} finally {
			setPrivate("egl", null);
		}
	}

	@Test
	public void stopRestartsAnalytics() throws Exception {
		shadowOf((ConnectivityManager) activity.getSystemService("connectivity")).setDefaultNetworkActive(false); // unmetered
		AnalyticsStartSession("KEY");
		ShadowLog.clear();
		// Stopping ends the analytics session and starts a new one with the same key, seen as the
		// first two lines under the Analytics tag.
		controller.pause().stop();
		assertTrue(analyticsEnabled);
		List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("Analytics");
		assertEquals("endSession", l.get(0).msg);
		assertTrue(l.get(1).msg.startsWith("startSession KEY "));
		AnalyticsStartSession(null); // no key: no restarts in later tests
	}

	@Test
	public void quitAndDestroy() throws Exception {
		MediaPlayer mp = music();
		RequestQuit();
		assertTrue(activity.isFinishing());
		setPrivate("quitting", false); // private; the process ends after a quit, so nothing resets it
		controller.pause().stop().destroy();
		// After destroy, the activity, checker and player statics are null, the player is
		// released, IsAlive is 0 and the process has been killed.
		assertNull(m_Activity);
		assertNull(licenseChecker);
		assertNull(musicPlayer);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertEquals(0, IsAlive());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void dontKeepActivitiesWarning() throws Exception {
		// A normal start shows no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The setting is read at the next launch.
		Settings.System.putInt(activity.getContentResolver(), "always_finish_activities", 1);
		relaunch();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Warning: Don't Keep Activities", shadowOf(d).getTitle());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(d.isShowing());
	}

	@Test
	public void uiHints() throws Exception {
		View v = contentView;
		// Hint i leaves the system UI visibility at dimmed[i], and only the first SetUIHint call
		// starts a dialog.
		int[] hints = { 4, 3, 6, 1, 0 }, dimmed = { 0, 0, 1, 0, 1 };
		for (int i = 0; i < hints.length; i++) {
			SetUIHint(hints[i]);
			assertEquals(dimmed[i], v.getSystemUiVisibility());
			assertEquals(i == 0, shown().size() > 0);
		}
		// With this setting on, hint 4, which gave 0 before, now gives 1.
		SaveBoolSetting("DeviceNoLowProfileMode", true);
		SetUIHint(4);
		assertEquals(1, v.getSystemUiVisibility());
		// Cleared so later tests can flush their own notes.
		pendingFlushed = false;
	}
}
