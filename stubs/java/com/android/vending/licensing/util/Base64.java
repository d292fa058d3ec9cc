// Stands in for the Base64 decoder of Google's licensing library.
package com.android.vending.licensing.util;

public class Base64 {

	public static byte[] decode(String s) throws Base64DecoderException {
		try {
			return java.util.Base64.getDecoder().decode(s);
		} catch ( IllegalArgumentException ex ) {
			throw new Base64DecoderException(ex.getMessage());
		}
	}
}
