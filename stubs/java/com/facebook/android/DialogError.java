// Stands in for the dialog error of Facebook's Android SDK.
package com.facebook.android;

public class DialogError extends Exception {

	public DialogError(String message) {
		super(message);
	}
}
