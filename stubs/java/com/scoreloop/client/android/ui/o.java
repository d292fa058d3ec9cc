// Stand-in for the Scoreloop SDK's UI manager: terms, achievements and score submits against the in-memory server.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;
import com.scoreloop.client.android.core.model.TermsOfService$Status;

import java.util.List;

/** Answers arrive later on the main thread, as a server's would. */
public class o {
  private final Session session;
  private boolean termsRequestAllowed = false;
  private d gamePlayObserver = null;
  // Kept as set; nothing in this stand-in asks it.
  private a_2 observer = null;
  private c scoreObserver = null;

  o(Session session) {
    this.session = session;
  }

  private static void post(Runnable answer) {
    new Handler(Looper.getMainLooper()).post(answer);
  }

  /** Whether a(Activity, Continuation) may ask the user to accept the terms. */
  public void a(boolean allowed) {
    termsRequestAllowed = allowed;
  }

  public void a(d observer) {
    gamePlayObserver = observer;
  }

  public void a(a_2 observer) {
    this.observer = observer;
  }

  public void a(c observer) {
    scoreObserver = observer;
  }

  /** Loads the user's achievements and answers them as a List. */
  public void a(Continuation continuation) {
    if(continuation == null) return;
    List<Achievement> achievements = session.getAchievements();
    post(() -> continuation.withValue(achievements, null));
  }

  /**
   * Asks for the terms when asking is allowed; there is no terms screen here, so the user accepts.
   * Answers TRUE when the terms are accepted, else null (the user was not asked).
   */
  public void a(Activity activity, Continuation continuation) {
    boolean ask = termsRequestAllowed;
    post(() -> {
      TermsOfService terms = session.getUsersTermsOfService();
      if(ask) terms.setStatus(TermsOfService$Status.ACCEPTED);
      if(continuation != null) continuation.withValue(terms.getStatus() == TermsOfService$Status.ACCEPTED ? Boolean.TRUE : null, null);
    });
  }

  /** The user's achievement for that award id, made on first use. */
  public Achievement a(String id) {
    return session.getAchievement(id);
  }

  /** Submits the changed achievements; a non-null runnable runs once they are taken. */
  public void b(Runnable done) {
    session.submitAchievements();
    if(done != null) post(done);
  }

  /** Stores the score for the session's user in that mode, then tells the score observer (status 0: stored). */
  public void a(Double score, Integer mode) {
    session.addScore(score, mode);
    c listener = scoreObserver;
    post(() -> {
      if(listener != null) listener.a(0, null);
    });
  }

  public void a(Runnable runnable) {
    if(runnable != null) runnable.run();
  }

  /**
   * Test hook: the user starts a challenge against a contender's result (null: the contender has
   * not played yet), and the service asks the game to play that mode.
   */
  public void startChallenge(int mode, Double contenderResult) {
    session.setChallenge(new Challenge(mode, contenderResult));
    d listener = gamePlayObserver;
    post(() -> {
      if(listener != null) listener.a(Integer.valueOf(mode));
    });
  }
}
