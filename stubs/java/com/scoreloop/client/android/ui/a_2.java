// Stand-in for one of the Scoreloop SDK's UI observer interfaces, as the game implements it.
package com.scoreloop.client.android.ui;

public interface a_2 {
  boolean h();
}
