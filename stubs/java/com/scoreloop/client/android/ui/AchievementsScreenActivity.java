// Stand-in for the Scoreloop SDK's achievements screen.
package com.scoreloop.client.android.ui;

public class AchievementsScreenActivity extends ScreenActivity {
}
