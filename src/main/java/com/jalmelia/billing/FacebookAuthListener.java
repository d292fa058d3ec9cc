package com.jalmelia.billing;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * Posts the feed once authorized; a failed or cancelled sign-in lets the next post start.
 */
/*package*/class FacebookAuthListener implements Facebook.DialogListener
{
	final iXActivity activity;
	final String name;
	final String caption;
	final String source;
	final String link;

	/*package*/FacebookAuthListener(iXActivity activity, String name, String caption, String source, String link)
	{
		this.activity = activity;
		this.name = name;
		this.caption = caption;
		this.source = source;
		this.link = link;
	}

	public void onComplete(Bundle values)
	{
		activity.postFacebookFeed(name, caption, source, link);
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
