// Stands in for the +1 client of Google Play services (shrunken names).
package com.e.a.a.c;

import android.content.Context;

public class a {

	private final com.e.a.a.a.c connectionListener;

	public a(Context context, com.e.a.a.a.c connectionListener, com.e.a.a.a.d failureListener) {
		this.connectionListener = connectionListener;
	}

	/** Connects: the sign-in service is always reachable here, so this answers connected. */
	public void a() {
		// Answers synchronously; the real client connects asynchronously.
		connectionListener.a();
	}
}
