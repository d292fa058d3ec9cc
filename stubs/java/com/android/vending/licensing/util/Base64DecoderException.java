// Stands in for the Base64 decoding error of Google's licensing library.
package com.android.vending.licensing.util;

public class Base64DecoderException extends Exception {

	public Base64DecoderException(String message) {
		super(message);
	}
}
