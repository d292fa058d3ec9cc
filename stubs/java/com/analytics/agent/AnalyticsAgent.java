// Stands in for the analytics agent SDK: records each call in the log, nothing is sent anywhere.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AnalyticsAgent {

	static final String TAG = "Analytics";

	public static void setLogEnabled(boolean enabled) {
		Log.i(TAG, "setLogEnabled " + enabled);
	}

	public static void setReportLocation(boolean report) {
		Log.i(TAG, "setReportLocation " + report);
	}

	public static void startSession(Context context, String key) {
		Log.i(TAG, "startSession " + key + " " + context.getPackageName());
	}

	public static void endSession(Context context) {
		Log.i(TAG, "endSession");
	}

	public static void logEvent(String event, Map<String, String> params) {
		Log.i(TAG, "event " + event + " " + params);
	}

	public static void logError(String event, String message, String detail) {
		Log.i(TAG, "error " + event + " " + message + ": " + detail);
	}

	public static void logPageView() {
		Log.i(TAG, "pageView");
	}

	public static void logTimedEvent(String event, Map<String, String> params, boolean timed) {
		Log.i(TAG, "event " + event + " " + params + (timed ? " (timed)" : ""));
	}

	public static void endTimedEvent(String event) {
		Log.i(TAG, "endTimedEvent " + event);
	}
}
