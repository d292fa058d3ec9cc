// Stands in for the client of Facebook's Android SDK.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Facebook {

	public interface DialogListener {

		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private int postCount = 0;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/** There is no sign-in screen here: the user is taken as signed in. */
	public void authorize(Activity activity, DialogListener listener) {
		listener.onComplete(new Bundle());
	}

	/** Answers at once as if the user confirmed the dialog, with the id of the new post. */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		Bundle values = new Bundle();
		postCount++;
		values.putString("post_id", appId + "_" + postCount);
		listener.onComplete(values);
	}
}
