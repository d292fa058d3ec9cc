package com.jalmelia.billing;

final class LicenseResultRunnable implements Runnable {

	final int action;

	LicenseResultRunnable(int action) {
		this.action = action;
	}

	@Override
	public void run() {

		// UI hints 2, 0 and 6 dim the system bars; 3 does nothing; 5 only flushes; any other value
		// flushes and shows the bars again.
		if ( action == 2
				|| action == 0
				|| action == 6 ) {
			if ( iXActivity.immersiveModeController != null ) iXActivity.immersiveModeController.enableImmersiveMode(iXActivity.contentView);
		} else if ( action == 3 ) {
			// Nothing to do
		} else if ( action == 5 ) {
			// pendingFlushed keeps repeated results from flushing again while it stays true.
			if ( !iXActivity.pendingFlushed ){
				iXActivity.pendingFlushed = true;
				PendingActions.flushPending();
			}
		} else {
			if ( !iXActivity.pendingFlushed ){
				iXActivity.pendingFlushed = true;
				PendingActions.flushPending();
			}
			if ( iXActivity.immersiveModeController != null ) iXActivity.immersiveModeController.disableImmersiveMode(iXActivity.contentView);
		}

	}
}
