// Stand-in for the Scoreloop SDK's UI entry point: creates, returns and destroys the manager.
package com.scoreloop.client.android.ui;

import android.content.Context;

import com.scoreloop.client.android.core.model.Session;

public class p {
  private static o manager = null;

  /** Each call starts a fresh session: one local user, terms pending, balance 0. The secret is not checked here. */
  public static void a(Context context, String secret) {
    Session session = new Session();
    Session.setCurrentSession(session);
    manager = new o(session);
  }

  public static o b() {
    return manager;
  }

  /** Drops the manager; the session stays current. */
  public static void a() {
    manager = null;
  }
}
