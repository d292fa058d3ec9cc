// Stands in for the event reporter of a second analytics SDK (shrunken names): records each event in the log, nothing is sent anywhere.
package com.c.a;

import android.util.Log;

public class e {

	static final String TAG = "Analytics";

	public static void a(String event, String field, String value) {
		Log.i(TAG, "event " + event + " {" + field + "=" + value + "}");
	}
}
