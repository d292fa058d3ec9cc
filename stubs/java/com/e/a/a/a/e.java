// Stands in for the availability check of Google Play services (shrunken names).
package com.e.a.a.a;

import android.content.Context;

public class e {

	/** 0: the services are available. */
	public static int a(Context context) {
		// Fixed here; the real check reports missing or outdated services.
		return 0;
	}
}
