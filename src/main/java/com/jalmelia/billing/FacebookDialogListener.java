/*
 * Base listener that keeps the activity for subclasses; its onComplete clears the static
 * iXActivity.facebookPostPending flag, and it does nothing else.
 */
package com.jalmelia.billing;

import android.os.Bundle;

import com.facebook.android.Facebook;

/**
 * When the feed dialog completes, the next post may start.
 */
/*package*/class FacebookDialogListener implements Facebook.DialogListener
{
	final iXActivity activity;

	/*package*/FacebookDialogListener(iXActivity activity)
	{
		this.activity = activity;
	}

	public void onComplete(Bundle values)
	{
		iXActivity.facebookPostPending = false;
	}
}
