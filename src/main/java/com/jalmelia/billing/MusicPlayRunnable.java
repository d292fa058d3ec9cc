/*
 * Defers iXActivity.playMusic to whatever thread runs it and passes the sound name unchanged.
 */
package com.jalmelia.billing;

/*package*/final class MusicPlayRunnable implements Runnable
{
	final String sound;

	/*package*/MusicPlayRunnable(String sound)
	{
		this.sound = sound;
	}

	public void run()
	{
		iXActivity.playMusic(sound);
	}
}
