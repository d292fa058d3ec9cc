/*
 * Feeds iXActivity touch, trackball and key events, orientation readings, configuration changes
 * and its static device calls, then compares the engine lines logged since a mark that moves
 * forward. sinceMark returns the new lines and moves the mark to the end, so each assertion sees
 * only what the steps after the previous one produced. Several tests write iXActivity statics and
 * set them back at the end, because those values outlive the activity.
 */
package com.jalmelia.billing;

import static android.view.MotionEvent.*;
import static com.jalmelia.billing.iXActivity.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.hardware.input.InputManager;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** Touches, keys, orientation, device calls, soft keyboard and text input of iXActivity. */
public class InputTest extends GameTest {
	/**
	 * Each prefix ends in a space, so appending the logged numbers gives the full line.
	 */
	static final String DOWN = "__iX$__nYzjkzH2iag0kpgZljumDg__ ", MOVE = "__iX$__qzWbI6eNoU10mXr3cDcaWA__ ",
			UP = "__iX$__TnJ0OnQpXatabXHUrwfdTA__ ", KDOWN = "__iX$__rFwkKun9YG8kZqG3OLmTHQ__ ",
			KUP = "__iX$__meW$_Ly15nvMxERfFDVgvVg__ ", ORIENT = "__iX$__PJ8EWx2BUEDcnCkl1QxrrhfCvtDNiZkc ";

	List<String> start;

	@Before
	public void started() throws Exception {
		// Read once before any step of the test, so device() can check the start-up lines and
		// every other test's first sinceMark excludes them.
		start = sinceMark();
	}

	/** The engine's lines since the mark, which moves to the end. */
	List<String> sinceMark() throws Exception {
		List<String> l = Engine.since(mark);
		mark = Engine.mark();
		return l;
	}

	/**
	 * Builds an event with one pointer per id from consecutive x,y pairs in xy, which must hold 2
	 * * ids.length values; the event time t is the last number of each logged line, as in DOWN "10
	 * 20 0 1" (x, y, pointer id, time).
	 */
	static MotionEvent ev(int action, long t, int[] ids, float... xy) {
		PointerCoords[] c = new PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			c[i] = new PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		return obtain(0, t, action, ids.length, ids, c, 0, 1, 1, 0, 0, 0, 0);
	}

	void touch(int action, long t, int[] ids, float... xy) {
		activity.dispatchTouchEvent(ev(action, t, ids, xy));
	}

	@Test
	public void touches() throws Exception {
		int[] a = { 0 }, ab = { 0, 1 }, b = { 1 };
		touch(ACTION_DOWN, 1, a, 10, 20);
		MotionEvent move = ev(ACTION_MOVE, 2, a, 11, 21);
		// addBatch makes the sample at time 2 historical; the log expects both samples, oldest
		// first.
		move.addBatch(3, 12, 22, 1, 1, 0);
		activity.dispatchTouchEvent(move);
		// Pointer index 1 is shifted into the action, so only the second pointer, id 1 at 30,40,
		// is logged as going down.
		touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 4, ab, 12, 22, 30, 40);
		// With no index in the action, index 0 goes up: pointer id 0 at 12,22.
		touch(ACTION_POINTER_UP, 5, ab, 12, 22, 31, 41);
		move = ev(ACTION_MOVE, 6, b, 32, 42); // pointer id 1 at index 0
		move.addBatch(7, 33, 43, 1, 1, 0);
		activity.dispatchTouchEvent(move);
		// y of -5 is logged as 0 in UP "33 0 1 8".
		touch(ACTION_UP, 8, b, 33, -5);
		touch(ACTION_DOWN, 9, a, 50, -5); // above the offset (0): y clamped
		assertTrue(touchBelowOffset);
		touch(ACTION_MOVE, 10, a, 51, -4);
		// The move at time 10 is missing from the log below, while the cancel is logged as an up
		// with y clamped to 0.
		touch(ACTION_CANCEL, 11, a, 51, -4);
		// The trackball event is consumed but adds no engine line.
		assertTrue(activity.dispatchTrackballEvent(ev(ACTION_MOVE, 12, a, 1, 1)));
		assertEquals(asList(DOWN + "10 20 0 1", MOVE + "11 21 0 2", MOVE + "12 22 0 3", DOWN + "30 40 1 4",
				UP + "12 22 0 5", MOVE + "32 42 1 6", MOVE + "33 43 1 7", UP + "33 0 1 8", DOWN + "50 0 0 9",
				UP + "51 0 0 11"), sinceMark());
	}

	/**
	 * Sends a down and then an up with event time 0, repeat 0 and the given meta state and scan
	 * code.
	 */
	void key(int code, int scan, int meta) {
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta, 0, scan));
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, code, 0, meta, 0, scan));
	}

	@Test
	public void keys() throws Exception {
		// Cleared so that these keys do not count as following a touch; the Back press after the
		// touch below shows such a key being dropped.
		lastTouchTime = 0;
		key(KeyEvent.KEYCODE_DPAD_UP, 0, 0);
		key(KeyEvent.KEYCODE_MENU, 0, 0);
		key(KeyEvent.KEYCODE_BACK, 0x131, 0);
		// Three keys give only two down/up pairs, and the second pair is logged as 101, so the
		// activity drops or remaps some of these keys before they reach the engine.
		assertEquals(asList(KDOWN + "19", KUP + "19", KDOWN + "101", KUP + "101"), sinceMark());
		// While the soft keyboard is active, key downs are sent as characters: q as 113, shift-q
		// as 81 and Del as 8; only Del's up still goes out as a key up with its code 67.
		softKeyboardActive = true;
		key(KeyEvent.KEYCODE_Q, 0, 0);
		key(KeyEvent.KEYCODE_Q, 0, KeyEvent.META_SHIFT_ON);
		key(KeyEvent.KEYCODE_DEL, 0, 0);
		softKeyboardActive = false;
		String c = "__iX$__DOfQ80oZEmLwwdij3J5qKA__ ";
		assertEquals(asList(c + "113", c + "81", c + "8", KUP + "67"), sinceMark());
		// With engineRunning false this key press adds nothing; the next assertion sees only the
		// touch.
		engineRunning = false;
		key(KeyEvent.KEYCODE_DPAD_UP, 0, 0);
		engineRunning = true;
		touch(ACTION_DOWN, 1, new int[1], 1, 1);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // within 400 ms of a touch
		assertEquals(asList(DOWN + "1 1 0 1"), sinceMark());
		lastTouchTime = 0;
		key(KeyEvent.KEYCODE_BACK, 0, 0); // the engine answers 1: Back goes on to the system
		assertEquals(asList(KDOWN + "4", "__iX$__MkOWv70xsvw_", KUP + "4"), sinceMark());
		// Back that is passed on to the system finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void orientation() throws Exception {
		OrientationEventListener l = orientationListener;
		l.onOrientationChanged(-1); // unknown
		l.onOrientationChanged(90);
		assertFalse(orientationActive); // the start wants the first reading only
		// The readings -1 and 90 above came before this call and sent nothing.
		OrientationEvents(1);
		assertTrue(orientationActive);
		l.onOrientationChanged(100);
		l.onOrientationChanged(180);
		// The readings 100 and 180 arrive as 8 0 0 and 9 0 0.
		assertEquals(asList(ORIENT + "8 0 0", ORIENT + "9 0 0"), sinceMark());
		OrientationEvents(0);
		// With auto-rotate turned off in system settings, enabling orientation events leaves
		// orientationActive false.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		OrientationEvents(1);
		assertFalse(orientationActive);

		// Each configuration change logs cfg, but only the first, which is the actual rotation to
		// landscape, also logs an orientation line.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		controller.configurationChange(); // same rotation: orientation not sent again
		String cfg = "__iX$__QAheHj8SVSsNY3xvJx0lnKyCCATdBmSU 2";
		assertEquals(asList(cfg, ORIENT + "0 0 1", cfg), sinceMark());
		// With displayRotation 0 and landscapeMode 1, a reading of 0 gives 0, while 90 and 50 both
		// give 1.
		displayRotation = 0;
		landscapeMode = 1;
		assertEquals(asList(0, 1, 1), asList(computeOrientation(0), computeOrientation(90),
				computeOrientation(50)));
		// Puts back the statics this test changed, so later tests start from the same values.
		landscapeMode = baseRotation = 0;
		lastOrientation = 1;
	}

	@Test
	public void vibrateScreenPriorityTime() throws Exception {
		Vibrate(40);
		assertEquals(40, shadowOf((Vibrator) activity.getSystemService("vibrator")).getMilliseconds());
		int on = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		KeepScreenOn();
		assertEquals(on, activity.getWindow().getAttributes().flags & on);
		UnKeepScreenOn();
		assertEquals(0, activity.getWindow().getAttributes().flags & on);
		// SetThreadPriority returns 0 here, and the calling thread's priority really becomes -4.
		assertEquals(0, SetThreadPriority(-4));
		assertEquals(-4, Process.getThreadPriority(0));
		long t = NanoTime();
		// Two NanoTime readings never go backwards, and IsAlive is 1 while the activity runs;
		// quitAndDestroy shows 0 after destroy.
		assertTrue(NanoTime() >= t && IsAlive() == 1);
	}

	@Test
	public void softKeyboardAndText() throws Exception {
		ShadowInputMethodManager imm = shadowOf((InputMethodManager) activity.getSystemService("input_method"));
		// With orientation events on, showing the keyboard requests orientation 4 (sensor) and
		// hiding it requests 1 (portrait).
		OrientationEvents(1);
		assertEquals(1, ShowSoftKeyboard(1));
		assertTrue(softKeyboardActive && imm.isSoftInputVisible());
		assertEquals(4, activity.getRequestedOrientation()); // sensor
		ShowSoftKeyboard(0);
		assertFalse(softKeyboardActive || imm.isSoftInputVisible());
		assertEquals(1, activity.getRequestedOrientation()); // portrait
		// With this manufacturer, ShowSoftKeyboard returns 0 and leaves the keyboard inactive.
		ShadowBuild.setManufacturer("HTC");
		assertEquals(0, ShowSoftKeyboard(1));
		assertFalse(softKeyboardActive);

		GetString("Your name", "Name");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your name", shadowOf(d).getTitle());
		((EditText) shadowOf(d).getView()).setText("Ann Lee");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The typed text reaches the engine through a posted task, so the looper must run before
		// the log holds it.
		idle();
		assertEquals(asList("__iX$__APDaLwpMMEkbrVPr0ne6rA__ Ann Lee"), sinceMark());
	}

	@Test
	public void device() throws Exception {
		// The start-up line carries the files, cache and external cache directories, the package
		// name and 35, in that order.
		assertTrue(start.toString().contains("__iX$__Nnbu9s$_uip4_ " + activity.getFilesDir() + " " + activity.getCacheDir()
				+ " " + activity.getExternalCacheDir() + " com.jalmelia.spirithd 35 "));
		// SetOption(0, 0) runs twice, with a different model, input method and game controller
		// each time; containsAll ignores the order of the four lines and any other lines.
		ShadowBuild.setModel("Nexus 7");
		Settings.Secure.putString(activity.getContentResolver(), "default_input_method", "com.x/.MogaIME");
		SetOption(0, 0);
		ShadowBuild.setModel("R800i");
		shadowOf(activity.getSystemService(InputManager.class)).addInputDevice(new InputDevice.Builder().setId(7)
				.setName("Sony Playstation(R)3 Controller").setSources(InputDevice.SOURCE_GAMEPAD).build());
		SetOption(0, 0);
		String s = "__iX$__hFquTGOMu4FoFtzWeA5d$w__ ";
		assertTrue(sinceMark().containsAll(asList(s + "9 5", s + "13 7", s + "9 4", s + "13 2")));
		// GetDir(1) names a Pictures directory; GetDir(0) gives null.
		assertTrue(GetDir(1).endsWith("/Pictures"));
		assertNull(GetDir(0));
		// With this setting on, pausing does not mark backup data as changed; pauseResumeAndFocus
		// sees it marked when the setting is off.
		SaveBoolSetting("BackupRestoreDisable", true);
		controller.pause();
		assertFalse(shadowOf(new BackupManager(activity)).isDataChanged());
	}
}
