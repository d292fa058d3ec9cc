/*
 * Carries the four feed fields into run(), which starts authorization through the static
 * iXActivity.m_Activity, so that instance must be set before it runs.
 */
package com.jalmelia.billing;

/*package*/final class FacebookPostRunnable implements Runnable
{
	final String name;
	final String caption;
	final String source;
	final String link;

	/*package*/FacebookPostRunnable(String name, String caption, String source, String link)
	{
		this.name = name;
		this.caption = caption;
		this.source = source;
		this.link = link;
	}

	public void run()
	{
		iXActivity.m_Activity.authorizeFacebookFeed(name, caption, source, link);
	}
}
