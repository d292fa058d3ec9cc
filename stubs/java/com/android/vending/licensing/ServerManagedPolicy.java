// Stands in for the server managed licence policy of Google's licensing library.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

	final Context context;
	final a_2 obfuscator;

	/**
	 * Only keeps its arguments; the library's policy also loads its saved licence state from
	 * preferences.
	 */
	public ServerManagedPolicy(Context context, a_2 obfuscator) {
		this.context = context;
		this.obfuscator = obfuscator;
	}
}
