// Stand-in for the Scoreloop SDK's challenges screen.
package com.scoreloop.client.android.ui;

public class ChallengesScreenActivity extends ScreenActivity {
}
