// Stand-in for the Scoreloop SDK's request observer: told when a request is answered or fails.
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {
  void requestControllerDidReceiveResponse(RequestController controller);

  void requestControllerDidFail(RequestController controller, Exception exception);
}
