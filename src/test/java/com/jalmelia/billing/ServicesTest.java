/*
 * Exercises the running game's service calls on iXActivity and GooglePlusRating. Results are read
 * from three places: the "iX" preferences, engine calls recorded by Engine, and messages logged
 * under the Analytics tag. network fixes the active connection, because analytics and the rate
 * reminder look at it. dialogAfter5s advances the main looper so that dialogs shown after a delay
 * appear. Tests clear the log just before the calls they compare, so events() holds only those
 * calls.
 */
package com.jalmelia.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.facebook.android.Facebook;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Preferences, analytics, install referrer, IAP, Facebook and rating calls of the running game. */
public class ServicesTest extends GameTest {
	/**
	 * Engine call names that the asserts filter on; each recorded line is the name followed by its
	 * arguments.
	 */
	static final String SURFACE = "__iX$__hFquTGOMu4FoFtzWeA5d$w__";
	static final String EVENT = "__iX$__rWx6OZ9uajE$_u3yWVYOwpA__";
	/**
	 * The store data expected from both the +1 dialog and the rate dialog.
	 */
	static final String STORE = "market://details?id=com.jalmelia.spirithd&referrer=utm_source%3Dinapp%26utm_medium%3Drateapp%26utm_campaign%3Dspirithd";

	/** Robolectric's default network is mobile, which counts as metered and turns analytics off. */
	@Before
	public void unmetered() {
		network(ConnectivityManager.TYPE_WIFI);
	}

	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) iXActivity.m_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type leaves no active network; any other type installs a connected network of
		// that type.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	static SharedPreferences prefs() {
		return iXActivity.m_Activity.getSharedPreferences("iX", Context.MODE_PRIVATE);
	}

	/** What the analytics agent recorded since the last ShadowLog.clear(). */
	static List<String> events() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) out.add(item.msg);
		return out;
	}

	static List<String> events(String prefix) {
		List<String> out = new ArrayList<String>();
		for (String e : events()) if (e.startsWith(prefix)) out.add(e);
		return out;
	}

	static AlertDialog dialogAfter5s() {
		// Five seconds of looper time runs the delayed show; the newest dialog comes back, or null
		// when none was shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void preferencesScreenOptionsAndReload() throws Exception {
		iXActivity.F002();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// F002 opens the preferences screen for a result, with request code 1689 and no goto
		// extra, and passes 1689 1 to the engine.
		assertEquals(1689, started.requestCode);
		assertEquals("com.jalmelia.spirithd.iXPreferencesActivity", started.intent.getComponent().getClassName());
		assertNull(started.intent.getStringExtra("goto"));
		assertTrue(Engine.calls(mark, SURFACE).contains(SURFACE + " 1689 1"));

		int m = Engine.mark();
		// Option 1 is stored as SurfacePillarbox and also passed on to the engine as 1 with its
		// value.
		iXActivity.SetOption(1, 1);
		assertTrue(prefs().getBoolean("SurfacePillarbox", false));
		assertTrue(Engine.calls(m, SURFACE).contains(SURFACE + " 1 1"));
		iXActivity.SetOption(1, 0);
		assertFalse(prefs().getBoolean("SurfacePillarbox", true));

		assertFalse(iXActivity.GetBoolSetting("Seen"));
		assertEquals(1, iXActivity.SaveBoolSetting("Seen", true));
		assertTrue(iXActivity.GetBoolSetting("Seen"));

		// a change made by the preferences screen reaches the engine
		m = Engine.mark();
		prefs().edit().putBoolean("GraphicsLogFPS", true).commit();
		// A change written straight to the "iX" file still reaches the engine, here as 7 1.
		assertTrue(Engine.calls(m, SURFACE).contains(SURFACE + " 7 1"));
		prefs().edit().putBoolean("GraphicsLogFPS", false).commit();
	}

	@Test
	public void analyticsSessionReportsDeviceInstallAndEvents() {
		// A pending install with a first-install flag, a credit and a referrer makes the next
		// session send MarketInstall.
		prefs().edit().putInt("PendingMarketInstall", 1).putInt("IsFirstInstallPending", 1)
				.putString("Credit", "cr").putString("Referrer", "utm_source=Ads&utm_term=Run").commit();
		ShadowLog.clear();
		iXActivity.AnalyticsStartSession("KEY");
		assertEquals("startSession KEY com.jalmelia.spirithd", events().get(0));
		String created = events("event onCreate ").get(0);
		assertTrue(created.contains("Name=com.jalmelia.spirithd") && created.contains("Screen=") && created.contains("SDK=35"));
		String market = events("event MarketInstall ").get(0);
		// Referrer values are sent lowercased: Ads and Run show as ads and run.
		for (String s : Arrays.asList("FirstInstall=1", "Credit=cr", "utm_source=ads", "utm_term=run"))
			assertTrue(market, market.contains(s));
		// Sending MarketInstall clears the pending flag to 0, so later sessions do not repeat it.
		assertEquals(0, prefs().getInt("PendingMarketInstall", -1));

		ShadowLog.clear();
		iXActivity.AnalyticsTrack0("T0");
		iXActivity.AnalyticsTrack("T1", "f", "v");
		// A null value drops its pair, so T2 logs only a=1.
		iXActivity.AnalyticsTrack2("T2", "a", "1", "b", null);
		iXActivity.AnalyticsTrackPageView();
		iXActivity.AnalyticsTrackStartTimed("Lvl");
		iXActivity.AnalyticsTrackEndTimed("Lvl");
		iXActivity.AnalyticsTrackError("Err", "d");
		iXActivity.AnalyticsEndSession();
		// After endSession nothing is tracked, so Off is not logged; RestartSession turns tracking
		// back on below.
		iXActivity.AnalyticsTrack0("Off");
		assertEquals(Arrays.asList("event T0 {}", "event T1 {f=v}", "event T2 {a=1}", "pageView",
				"event Lvl {} (timed)", "endTimedEvent Lvl", "error Err Desc: d", "endSession"), events());
		iXActivity.AnalyticsRestartSession();
		iXActivity.AnalyticsTrackDiag("Dg", "x", "1", null, null);
		String diag = events("event Dg ").get(0);
		assertTrue(diag, diag.contains("x=1") && diag.contains("TSFI=") && diag.contains("I=IPN="));
		assertEquals(0, iXActivity.AnalyticsGetUserCohort());
	}

	@Test
	public void analyticsOffWhenMeteredOrOptedOut() {
		network(ConnectivityManager.TYPE_MOBILE);
		ShadowLog.clear();
		// On a metered network even the session start and errors are dropped.
		iXActivity.AnalyticsStartSession("KEY");
		iXActivity.AnalyticsTrackError("E", "d");
		assertTrue(events().isEmpty());

		network(ConnectivityManager.TYPE_WIFI);
		prefs().edit().putBoolean("AnalyticsNoAdvanced", true).commit();
		// With AnalyticsNoAdvanced set, events, page views and timed events are dropped while the
		// session and errors still log. AnalyticsNoBasic then drops the session start as well.
		iXActivity.AnalyticsRestartSession();
		iXActivity.AnalyticsTrack0("Adv");
		iXActivity.AnalyticsTrackPageView();
		iXActivity.AnalyticsTrackStartTimed("Tm");
		iXActivity.AnalyticsTrackError("Basic", "d");
		iXActivity.AnalyticsEndSession();
		prefs().edit().putBoolean("AnalyticsNoAdvanced", false).putBoolean("AnalyticsNoBasic", true).commit();
		iXActivity.AnalyticsStartSession("KEY");
		assertEquals(Arrays.asList("startSession KEY com.jalmelia.spirithd", "error Basic Desc: d", "endSession"), events());
		prefs().edit().putBoolean("AnalyticsNoBasic", false).commit();
	}

	@Test
	public void installReferrerReportedOnceByTheNextSession() {
		prefs().edit().putString("Credit", "cr").commit();
		activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setClassName(activity,
				"com.jalmelia.spirithd.iXInstallReceiver").putExtra("referrer", "utm_source=Mail&utm_campaign=Spring"));
		idle();
		ShadowLog.clear();
		iXActivity.AnalyticsStartSession("KEY");
		iXActivity.AnalyticsEndSession();
		iXActivity.AnalyticsStartSession("KEY");
		List<String> market = events("event MarketInstall ");
		// The second session finds the install already reported, so only one MarketInstall
		// appears.
		assertEquals(1, market.size());
		for (String s : Arrays.asList("Referrer=utm_source=Mail&utm_campaign=Spring", "FirstInstall=0", "utm_source=mail", "utm_campaign=spring"))
			assertTrue(market.get(0), market.get(0).contains(s));
		// the install credit counts only for a first install
		assertFalse(market.get(0).contains("Credit"));
	}

	@Test
	public void iapCallsTrackNotifyAndReset() throws Exception {
		iXActivity.AnalyticsStartSession("KEY");
		ShadowLog.clear();
		iXActivity.IAPDoPurchase("gold");
		assertEquals(Arrays.asList("event IAPPurchase {ID=gold}"), events());
		int m = Engine.mark();
		assertFalse(iXActivity.IAPIsSupported());
		iXActivity.IAPNotify(3, "done");
		// IAPIsSupported answers false and makes the first two engine calls; IAPNotify then passes
		// its code and text as 3 done.
		assertEquals(Arrays.asList(EVENT + " 0 null", SURFACE + " 0 0", EVENT + " 3 done"), Engine.since(m));
		assertTrue(iXActivity.IsGooglePlayBuild());
	}

	@Test
	public void facebookAuthorizesPostsThenAllowsTheNextPost() {
		iXActivity.FBConnectSetApp("4711", "key");
		iXActivity.AnalyticsStartSession("KEY");
		ShadowLog.clear();
		iXActivity.FBConnectPostFeed("n1", "c", "s", "l");
		// The first post signs in and keeps the Facebook object; the feed dialog answers at once,
		// leaving nothing pending.
		Facebook signedIn = iXActivity.facebook;
		assertNotNull(signedIn);
		// the feed dialog's answer clears the pending post
		assertFalse(iXActivity.facebookPostPending);
		iXActivity.FBConnectPostFeed("n2", "c", "s", "l");
		// Later posts reuse the signed-in object rather than signing in again.
		assertSame(signedIn, iXActivity.facebook);
		assertFalse(iXActivity.facebookPostPending);
		// a post still open drops the next call
		iXActivity.facebookPostPending = true;
		// With a post still open the call returns without logging, so only n1 and n2 show as
		// FBPostFeed.
		iXActivity.FBConnectPostFeed("n3", "c", "s", "l");
		iXActivity.facebookPostPending = false;
		List<String> posts = events("event FBPostFeed ");
		assertEquals(2, posts.size());
		assertTrue(posts.get(1).contains("Name=n2"));
	}

	@Test
	public void plusOneThenRateDialogYes() {
		AppPreferences.putLongPref("StatsRCSGP", 15);
		// With StatsRCSGP at 15 and no +1 prompt shown yet, the reminder creates the +1 client and
		// queues the +1 prompt.
		assertTrue(GooglePlusRating.checkRateReminder());
		assertNotNull(GooglePlusRating.plusClient);
		AlertDialog plusOne = dialogAfter5s();
		assertEquals("Enjoying this game?", shadowOf(plusOne).getTitle());
		// GPOHS is stored once the +1 prompt shows, and it later sends the reminder to the rate
		// dialog instead.
		assertTrue(prefs().getBoolean("GPOHS", false));
		plusOne.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
		// The positive button opens the store for a result under request code 8762; RESULT_OK then
		// stores GPOUD and grants AdFree.
		assertEquals(8762, store.requestCode);
		assertEquals(STORE, store.intent.getDataString());
		shadowOf(activity).receiveResult(store.intent, Activity.RESULT_OK, null);
		assertTrue(prefs().getBoolean("GPOUD", false));
		assertTrue(prefs().getBoolean("AdFree", false));

		// with the +1 prompt shown, the reminder offers the rate dialog
		prefs().edit().remove("AdFree").commit();
		// Clears the earlier store start so that the next read sees only the rate page.
		shadowOf(activity).clearNextStartedActivities();
		assertTrue(GooglePlusRating.checkRateReminder());
		AlertDialog rate = dialogAfter5s();
		assertEquals("Would you rate this game?", shadowOf(rate).getTitle());
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(STORE, page.getDataString());
		// A yes stores RAHS and grants AdFree again; once RAHS is set, the reminder offers nothing
		// more.
		assertTrue(prefs().getBoolean("RAHS", false));
		assertTrue(prefs().getBoolean("AdFree", false));
		assertNull(GooglePlusRating.rateDialog);
		assertFalse(GooglePlusRating.checkRateReminder());
	}

	@Test
	public void rateDialogLaterNoAndWhenNotOffered() {
		AppPreferences.putLongPref("StatsRCSGP", 15);
		AppPreferences.putBooleanPref("GPOHS", true);
		network(-1);
		// With no active network, the reminder does not offer the dialog.
		assertFalse(GooglePlusRating.checkRateReminder());
		network(ConnectivityManager.TYPE_WIFI);

		assertTrue(GooglePlusRating.checkRateReminder());
		AlertDialog rate = dialogAfter5s();
		// The neutral button closes the dialog without storing RAHS, so the reminder offers it
		// again.
		rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(rate.isShowing());
		assertNull(GooglePlusRating.rateDialog);
		assertFalse(prefs().getBoolean("RAHS", false));

		assertTrue(GooglePlusRating.checkRateReminder());
		rate = dialogAfter5s();
		// The negative button stores RAHS without opening the store.
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(prefs().getBoolean("RAHS", false));
		assertFalse(GooglePlusRating.checkRateReminder());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// the +1 prompt: at most five offers; a declined +1 grants nothing
		prefs().edit().remove("GPOHS").putInt("GPOSC", 5).commit();
		// With GPOSC at 5, the +1 prompt does not show.
		assertFalse(GooglePlusRating.tryShowRating(null, null, false));
		activity.onActivityResult(8762, Activity.RESULT_CANCELED, null);
		assertFalse(prefs().getBoolean("GPOUD", false) || prefs().getBoolean("AdFree", false));
	}
}
