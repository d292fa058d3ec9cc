package com.jalmelia.billing;

import android.media.MediaPlayer;
import android.os.Handler;

/*package*/final class MusicCompletionListener implements MediaPlayer.OnCompletionListener
{
	public void onCompletion(MediaPlayer mediaPlayer)
	{
		// With dualMusicPlayers set the player is only stopped; otherwise it is released and
		// iXActivity.musicPlayer is cleared.
		if (iXActivity.dualMusicPlayers)
		{
			mediaPlayer.stop();
		}
		else
		{
			mediaPlayer.release();
			iXActivity.musicPlayer = null;
		}
		if (iXActivity.musicLooping)
		{
			new Handler().postDelayed(new MusicReplayRunnable(this), 10);
		}
	}
}
