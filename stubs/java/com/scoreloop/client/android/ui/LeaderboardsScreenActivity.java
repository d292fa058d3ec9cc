// Stand-in for the Scoreloop SDK's leaderboards screen.
package com.scoreloop.client.android.ui;

public class LeaderboardsScreenActivity extends ScreenActivity {
}
