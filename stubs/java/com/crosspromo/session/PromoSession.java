// Stands in for the cross promotion ad service's session: keeps its settings and logs the session start.
package com.crosspromo.session;

import android.content.Context;
import android.util.Log;

public class PromoSession {

	private static PromoSession instance = null;

	private final String packageName;
	private String appId = null;
	private String appSignature = null;

	private PromoSession(Context context) {
		packageName = context.getPackageName();
	}

	public static synchronized PromoSession getInstance(Context context) {
		if ( instance == null ) {
			instance = new PromoSession(context);
		}
		return instance;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppSignature(String appSignature) {
		this.appSignature = appSignature;
	}

	/** The signature itself is not logged, only whether one is set. */
	public void startSession() {
		Log.i("PromoSession", "startSession app=" + appId + " package=" + packageName + " signed=" + (appSignature != null));
	}
}
