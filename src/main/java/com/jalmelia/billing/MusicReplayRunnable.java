/*
 * Restarts iXActivity.currentMusicName when run, but only if musicLooping is still set, so
 * clearing the flag in the meantime drops the replay.
 */
package com.jalmelia.billing;

/*package*/class MusicReplayRunnable implements Runnable
{
	final MusicCompletionListener listener;

	/*package*/MusicReplayRunnable(MusicCompletionListener completionListener)
	{
		listener = completionListener;
	}

	public void run()
	{
		if (iXActivity.musicLooping)
		{
			iXActivity.MusicPlay(iXActivity.currentMusicName);
		}
	}
}
