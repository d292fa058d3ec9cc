/*
 * A public static flag that starts false; the class adds nothing else to Activity.
 */
package com.jalmelia.spirithd;

import android.app.Activity;

public class iXToolsActivity extends Activity
{
	public static boolean mainActivityStarted = false;
}
