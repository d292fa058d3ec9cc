/*
 * When a player finishes preparing, applies iXActivity's music volume and looping flag and starts
 * it, and any exception is swallowed.
 */
package com.jalmelia.billing;

import android.media.MediaPlayer;

/*package*/final class MusicPrepareListener implements MediaPlayer.OnPreparedListener
{


	public void onPrepared(MediaPlayer mediaPlayer)
	{
		try
		{
			mediaPlayer.setVolume(iXActivity.musicVolume, iXActivity.musicVolume);
			mediaPlayer.setLooping(iXActivity.musicLooping);
			mediaPlayer.start();
		}
		catch (Exception e)
		{}
	}
}
