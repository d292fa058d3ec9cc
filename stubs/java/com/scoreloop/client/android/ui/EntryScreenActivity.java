// Stand-in for the Scoreloop SDK's entry screen.
package com.scoreloop.client.android.ui;

public class EntryScreenActivity extends ScreenActivity {
}
