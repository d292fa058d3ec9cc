// Stand-in for the Scoreloop SDK's continuation: the answer to an asynchronous request.
package com.scoreloop.client.android.core.model;

public interface Continuation {
  void withValue(Object value, Exception error);
}
