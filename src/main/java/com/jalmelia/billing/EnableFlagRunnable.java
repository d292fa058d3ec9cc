/*
 * When run, sets the static iXActivity.quitRequested flag to true.
 */
package com.jalmelia.billing;

/*package*/class EnableFlagRunnable implements Runnable {
	final iXActivity activity;
	
	/*package*/ EnableFlagRunnable(iXActivity activity)
	{
		this.activity = activity;
	}

	
	public void run()
	{
		iXActivity.quitRequested = true;
	}
}
