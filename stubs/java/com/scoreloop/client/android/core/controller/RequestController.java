// Stand-in for the Scoreloop SDK's request controller base: runs a request against the in-memory server and answers its observer.
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Session;

public abstract class RequestController {
  private final RequestControllerObserver observer;
  final Session session;

  RequestController(Session session, RequestControllerObserver observer) {
    this.session = session;
    this.observer = observer;
  }

  /**
   * The request runs later on the main thread, as a server's answer would arrive. It fails when its
   * session is no longer the current one, or when the request throws.
   */
  void send(Runnable request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if(session == null || session != Session.getCurrentSession()) {
        observer.requestControllerDidFail(this, new IllegalStateException("no current session"));
        return;
      }
      try {
        request.run();
      } catch (RuntimeException e) {
        observer.requestControllerDidFail(this, e);
        return;
      }
      observer.requestControllerDidReceiveResponse(this);
    });
  }
}
