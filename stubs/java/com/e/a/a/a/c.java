// Stands in for the connection listener of Google Play services (shrunken names).
package com.e.a.a.a;

public interface c {

	/** Connected. */
	void a();

	/** Disconnected. */
	void b();
}
