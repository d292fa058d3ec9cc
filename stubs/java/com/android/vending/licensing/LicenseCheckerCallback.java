// Stands in for the licence check result callback of Google's licensing library.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	/** The licence check allowed the application. */
	void a();

	/** The licence check could not run: an application error. */
	void a(m reason);

	/** The licence check did not allow the application; initial marks the checker's first answer. */
	void a(boolean nak, boolean initial);
}
