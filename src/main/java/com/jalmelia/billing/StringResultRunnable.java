/*
 * When run, passes title and hint on to showTextInputDialog on the static iXActivity.m_Activity.
 */
package com.jalmelia.billing;

/*package*/final class StringResultRunnable implements Runnable
{
	final String title;
	final String hint;

	/*package*/StringResultRunnable(String title, String hint)
	{
		this.title = title;
		this.hint = hint;
	}

	public void run()
	{
		iXActivity.m_Activity.showTextInputDialog(title, hint);
	}
}
