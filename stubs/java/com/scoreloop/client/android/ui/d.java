// Stand-in for the Scoreloop SDK's game play observer: told when the service asks to play a game mode.
package com.scoreloop.client.android.ui;

public interface d {
  void a(Integer mode);
}
