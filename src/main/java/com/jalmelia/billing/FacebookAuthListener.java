/*
 * Holds the four feed fields until authorization completes, then passes them to
 * activity.postFacebookFeed. Because it overrides onComplete without calling super, the base class
 * never clears facebookPostPending on this path.
 */
package com.jalmelia.billing;

import android.os.Bundle;

/**
 * Posts the feed once authorized.
 */
/*package*/class FacebookAuthListener extends FacebookDialogListener
{
	final String name;
	final String caption;
	final String source;
	final String link;

	/*package*/FacebookAuthListener(iXActivity activity, String name, String caption, String source, String link)
	{
		super(activity);
		this.name = name;
		this.caption = caption;
		this.source = source;
		this.link = link;
	}

	@Override
	public void onComplete(Bundle values)
	{
		activity.postFacebookFeed(name, caption, source, link);
	}
}
