// Stand-in for the Scoreloop SDK's start-up call: the in-memory server needs no set-up here, it starts with ui.p.a.
package com.scoreloop.client.android;

import android.content.Context;

public class a {
  public static void a(Context context, int mode) {
  }
}
