/*
 * Restores the music volume through VolumeMuter.restoreVolume when posted with a delay.
 */
package com.jalmelia.billing;

class VolumeRestoreRunnable implements Runnable {

	final VolumeMuter muter;
	
	VolumeRestoreRunnable(VolumeMuter volumeMuter) {
		muter = volumeMuter;
	}
	
	@Override
	public void run() {
		VolumeMuter.restoreVolume();
	}
}
