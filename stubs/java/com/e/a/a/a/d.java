// Stands in for the connection failure listener of Google Play services (shrunken names).
package com.e.a.a.a;

public interface d {

	/** The connection failed. */
	void a(com.e.a.a.a.a result);
}
