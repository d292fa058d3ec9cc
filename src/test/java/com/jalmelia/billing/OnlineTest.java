/*
 * Plays the online jobs as the engine would drive them. It checks the dialogs started, the
 * counters kept in the "iX" preferences and the values passed back to the engine. The helpers
 * answer the opt-in dialog, read the next started screen, read a stored counter and collect
 * notifications since a mark. Each async request is followed by idle() so its callback has
 * notified before the list is compared.
 */
package com.jalmelia.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService$Status;
import com.scoreloop.client.android.ui.AchievementsScreenActivity;
import com.scoreloop.client.android.ui.ChallengesScreenActivity;
import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.p;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Online jobs as the engine drives them. iXOnline and OnlineManager keep their state in statics for
 * the process, so the jobs run as one ordered scenario.
 */
public class OnlineTest extends GameTest {

	/** Answers the opt-in yes/no dialog the last call opened. */
	static void answer(Activity a, int result) {
		// The intent comes from the for-result list because that is the start whose result is then
		// sent back.
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		// Drains the same start from the plain list so that the next screen() call sees the screen
		// opened after the answer, not this dialog.
		shadowOf(a).getNextStartedActivity(); // the same start, listed among all starts too
		assertEquals("com.jalmelia.spirithd.iXOrientableActivity", asked.getComponent().getClassName());
		assertEquals("yesnodialog", asked.getStringExtra("command"));
		shadowOf(a).receiveResult(asked, result, null);
		idle();
	}

	/**
	 * Answers the class name of the next started activity, or null when nothing has started since
	 * the last read.
	 */
	static String screen(Activity a) {
		Intent started = shadowOf(a).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}

	static long count(Activity a, String key) {
		return a.getSharedPreferences("iX", 0).getLong(key, 0);
	}

	static List<String> notified(int from) throws Exception {
		// All value notices come first and all score notices after, whatever order they were sent
		// in, so expected lists follow that grouping.
		List<String> lines = Engine.calls(from, "jniNotifyValue");
		lines.addAll(Engine.calls(from, "jniNotifyScores"));
		return lines;
	}

	@Test
	public void onlineScenario() throws Exception {
		// 24: Init registers the local stats and the online service. The engine calls from its own
		// thread, so a score may come before the service is set up: it is dropped, nothing throws.
		assertEquals(0, iXOnline.IsAvailable());
		new iXOnline();
		// An exception on the second thread does not fail the test by itself, so it is kept here
		// and checked after join, which waits at most 5 s.
		Throwable[] thrown = new Throwable[1];
		Thread engine = new Thread(() -> {
			try {
				iXOnline.Init(7);
				iXOnline.SubmitScore(0, 100);
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		engine.start();
		engine.join(5000);
		assertNull(thrown[0]);
		idle();
		assertEquals(1, iXOnline.IsAvailable());
		controller.pause().resume();
		assertEquals(0, iXOnline.IsInUse());

		// 26: the first score asks the opt-in, then the terms
		iXOnline.SubmitScore(0, 500);
		// Worked: the dropped score from the engine thread and this one make 2, because local
		// counting does not wait for the service.
		assertEquals(2, count(activity, "StatsPC"));
		answer(activity, Activity.RESULT_OK);
		assertEquals(1, iXOnline.IsInUse());
		for (int score : new int[] {300, 900, 500}) iXOnline.SubmitScore(1, score);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		// 25: with the terms accepted each screen opens at once
		iXOnline.Show(2, 1);
		Intent board = shadowOf(activity).getNextStartedActivity();
		assertEquals(LeaderboardsScreenActivity.class.getName(), board.getComponent().getClassName());
		assertEquals(1, board.getIntExtra("mode", 0));
		iXOnline.Show(3, 0);
		assertEquals(AchievementsScreenActivity.class.getName(), screen(activity));
		iXOnline.Show(5, 0);
		assertEquals(ChallengesScreenActivity.class.getName(), screen(activity));
		iXOnline.Show(0, 0);
		assertEquals(EntryScreenActivity.class.getName(), screen(activity));

		// 27: scores from rank 2, two long; a rank below 1 fails and still answers its id
		int m = Engine.mark();
		int id = iXOnline.GetScores(1, 0, 2, 2);
		int bad = iXOnline.GetScores(1, 0, 0, 2);
		// Both answers come only through notifications, so each direct return is 0 until idle runs
		// the requests.
		assertEquals(0, iXOnline.GetRank(1) + iXOnline.GetTopScore(1));
		idle();
		// Worked: mode 1 holds 900, 500 and 300, so the rank is 1 and the top is 900. Two scores
		// from rank 2 are ranks 2 and 3 with 500 and 300. The failed request reports its id with
		// three nulls.
		assertEquals(Arrays.asList("jniNotifyValue 1 1", "jniNotifyValue 2 900",
				"jniNotifyScores " + id + " [2,3] [P 1,P 1] [500,300]", "jniNotifyScores " + bad + " null null null"),
				notified(m));

		// 28: progress in percent of the award's range; the reward is in hundredths
		Session.defineAward("speed", "Speed Demon", 5, 250);
		// Award names match without regard to case. Setting 60 answers 60 and leaves the award
		// incomplete; setting 100 completes it.
		assertEquals(60, iXOnline.SetAchievement("Speed", 60));
		assertEquals(0, iXOnline.IsAchievementComplete("speed"));
		assertEquals(0, count(activity, "StatsAC"));
		iXOnline.SetAchievement("speed", 100);
		assertEquals(1, iXOnline.IsAchievementComplete("SPEED"));
		assertEquals(1, count(activity, "StatsAC"));
		assertEquals("Speed Demon", iXOnline.GetAchievement("speed", 0));
		// Worked: index 1 gives the reward of 250 hundredths as 2.
		assertEquals(2, iXOnline.GetAchievementValue("speed", 1));
		assertEquals(0, iXOnline.GetAchievementValue("speed", 0));
		iXOnline.ResetAchievements();

		// 30: the service asks to play a mode, with the contender's score when there is one
		assertEquals("", iXOnline.GetChallengeParam("level"));
		m = Engine.mark();
		p.b().startChallenge(2, 1234.9);
		idle();
		iXOnline.SetChallengeParam("level", "cave");
		assertEquals("cave", iXOnline.GetChallengeParam("level"));
		p.b().startChallenge(3, null);
		idle();
		// Worked: mode 2 with score 1234.9 sends 3 2, then 4 1234 with the score cut to a whole
		// number; a null score sends only the mode.
		assertEquals(Arrays.asList("jniNotifyValue 3 2", "jniNotifyValue 4 1234", "jniNotifyValue 3 3"), notified(m));

		// 26: new terms on the server ask again; accepted with no score to send, the asking is over
		Session.getCurrentSession().getUsersTermsOfService().setStatus(TermsOfService$Status.OUTDATED);
		iXOnline.SubmitScore(1, 0);
		answer(activity, Activity.RESULT_OK);
		assertEquals(1, iXOnline.IsInUse());
		assertFalse(OnlineManager.permissionRequested);

		// 26: MAX_VALUE stores the opt-out; later scores are only counted locally
		iXOnline.SubmitScore(1, Integer.MAX_VALUE);
		assertTrue(iXActivity.GetBoolSetting("OnlineC"));
		iXOnline.SubmitScore(1, 2000);
		// Worked: 1 + 1 + 3 + 1 + 1 + 1 scores make 8, including the MAX_VALUE opt-out and the
		// 2000 sent after it.
		assertEquals(8, count(activity, "StatsPC"));
		m = Engine.mark();
		iXOnline.GetTopScore(1);
		idle();
		// the first score (mode 0) went in once the terms were accepted
		iXOnline.GetRank(0);
		idle();
		// each mode answers its own top score
		iXOnline.GetTopScore(0);
		idle();
		// The top for mode 1 is still 900, so the 2000 never went online. Mode 0 shows the 500,
		// not the dropped 100.
		assertEquals(Arrays.asList("jniNotifyValue 2 900", "jniNotifyValue 1 1", "jniNotifyValue 2 500"), notified(m));

		// 24: a second Init after Terminate serves as the first did
		iXOnline.Terminate();
		iXOnline.Init(7);
		assertEquals(1, iXOnline.IsAvailable());
		assertEquals(1, iXOnline.IsInUse());
	}
}
