package com.jalmelia.billing;

final class LicenseResultRunnable implements Runnable {

	final int action;

	LicenseResultRunnable(int action) {
		this.action = action;
	}

	@Override
	public void run() {

		// Actions 2, 0 and 6 report success; 3 does nothing; 5 only flushes; any other value
		// flushes and reports failure.
		if ( action == 2
				|| action == 0
				|| action == 6 ) {
			if ( iXActivity.glHelper != null ) iXActivity.glHelper.enableImmersiveMode(iXActivity.contentView);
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
			if ( iXActivity.glHelper != null ) iXActivity.glHelper.disableImmersiveMode(iXActivity.contentView);
		}

	}
}
