// Stand-in for the Scoreloop SDK's score submit observer: told the result of a submitted score.
package com.scoreloop.client.android.ui;

public interface c {
  void a(int status, Exception e);
}
