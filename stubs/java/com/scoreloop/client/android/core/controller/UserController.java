// Stand-in for the Scoreloop SDK's user controller: loads the session's user and stores its context.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session;

/** The in-memory server holds the session's own user, so a load reads it as it is and a submit keeps its context as it is. */
public class UserController extends RequestController {
  public UserController(Session session, RequestControllerObserver observer) {
    super(session, observer);
  }

  public void loadUser() {
    send(() -> { });
  }

  public void submitUserContext() {
    send(() -> { });
  }
}
