// Stand-in for the Scoreloop SDK's screens: a plain screen showing its own name.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

class ScreenActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView name = new TextView(this);
    name.setText(getClass().getSimpleName());
    setContentView(name);
  }
}
