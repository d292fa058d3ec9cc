// Stands in for the client of Facebook's Android SDK.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Facebook {

	public interface DialogListener {

		void onComplete(Bundle values);
	}

	/**
	 * Accepts a null id; the SDK's constructor throws on one.
	 */
	public Facebook(String appId) {
	}

	/** There is no sign-in screen here: the user is taken as signed in. */
	public void authorize(Activity activity, DialogListener listener) {
		listener.onComplete(new Bundle());
	}

	/** Answers at once as if the user confirmed the dialog. */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		listener.onComplete(new Bundle());
	}
}
