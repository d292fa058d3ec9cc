package com.jalmelia.billing;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * Whatever the feed dialog's outcome, the next post may start.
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

	public void onFacebookError(FacebookError error)
	{
		iXActivity.facebookPostPending = false;
	}

	public void onError(DialogError error)
	{
		iXActivity.facebookPostPending = false;
	}

	public void onCancel()
	{
		iXActivity.facebookPostPending = false;
	}
}
