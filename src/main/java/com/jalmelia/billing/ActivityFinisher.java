/*
 * Finishes the activity held in iXActivity.m_Activity whenever this task runs.
 */
package com.jalmelia.billing;

final class ActivityFinisher implements Runnable {

	@Override
	public void run() {
		iXActivity.m_Activity.finish();
	}
}
