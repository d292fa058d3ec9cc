/*
 * Runs one player through iXOnline in a fixed order, with state that lasts for the whole process.
 * A stored opt-out keeps the service unset, so scores are only counted locally. A later yes to the
 * dialog sets the service up, and then rewards and shop items are checked. The opt-in flow uses
 * the answer and screen helpers from OnlineTest. Catalogue loads, payment steps and reloads are
 * queued on the main looper, so idle() and runOneTask decide how far that work has gone before
 * each assert.
 */
package com.jalmelia.billing;

import static com.jalmelia.billing.OnlineTest.answer;
import static com.jalmelia.billing.OnlineTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.ui.AchievementsScreenActivity;

import org.junit.Test;

/** A player who declined the online service on an earlier run, then opts in and shops. */
public class OnlineShopTest extends GameTest {

	@Test
	public void optedOutThenShops() throws Exception {
		iXActivity.SaveBoolSetting("OnlineRejected", true);
		new iXOnline();
		iXOnline.Init(7);
		assertEquals(0, iXOnline.IsInUse());
		// the service was never set up: neutral answers, no dialog for a score
		assertNull(iXOnline.GetAchievement("gold", 0));
		iXOnline.SubmitScore(1, 10);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// The score is still counted locally: StatsPC reaches 1 even though nothing went online.
		assertEquals(1, OnlineTest.count(activity, "StatsPC"));

		// 25: declining again asks again next time; yes sets the service up, then the screen opens
		iXOnline.Show(3, 0);
		answer(activity, Activity.RESULT_CANCELED);
		assertNull(screen(activity));
		iXOnline.Show(3, 0);
		answer(activity, Activity.RESULT_OK);
		assertEquals(AchievementsScreenActivity.class.getName(), screen(activity));
		assertFalse(iXActivity.GetBoolSetting("OnlineRejected"));
		assertEquals(1, iXOnline.IsInUse());

		// 29: the balance holds rewards in whole units
		Session.defineAward("gold", "Gold", 1, 1999);
		iXOnline.SetAchievement("gold", 100);
		// Worked: the award's reward of 1999, held in hundredths, reads as 19 whole units.
		assertEquals(19, iXOnline.GetBalance());

		// 29: the first operation loads the catalogue and answers 0 until it is in
		Session.addGameItem("sword", 1250);
		assertEquals(0, iXOnline.DoItemOperation("sword", 2));
		idle();
		// After idle the catalogue is in, so operation 2 answers the sword's price of 1250 as 12,
		// and an item missing from the catalogue answers 0.
		assertEquals(12, iXOnline.DoItemOperation("sword", 2));
		assertEquals(0, iXOnline.DoItemOperation("shield", 2));
		// buying: unpaid until the payment service pays
		assertEquals(0, iXOnline.DoItemOperation("sword", 3));
		idle();
		assertEquals(0, iXOnline.DoItemOperation("sword", 1));
		// paid, the items are loaded again; a reload that fails is tried again 15 s later
		Session.setCheckoutPays(true);
		assertEquals(0, iXOnline.DoItemOperation("sword", 3));
		Session server = Session.getCurrentSession();
		shadowOf(getMainLooper()).runOneTask(); // the payment methods
		shadowOf(getMainLooper()).runOneTask(); // the checkout, which sends the reload
		// Only the two tasks above run while the session is set. The reload that follows runs with
		// no session and fails, and the session is put back before the check.
		Session.setCurrentSession(null);
		idle();
		Session.setCurrentSession(server);
		assertEquals(0, iXOnline.DoItemOperation("sword", 1));
		// Moving the looper clock on by 15 s runs the retried reload, after which the sword counts
		// 1.
		MediaTest.idleFor(15000);
		assertEquals(1, iXOnline.DoItemOperation("sword", 1));
		assertEquals(1, iXOnline.DoItemOperation("sword", 3));
		assertEquals(19, iXOnline.GetBalance());
	}
}
