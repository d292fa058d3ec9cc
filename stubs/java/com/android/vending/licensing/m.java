// Stands in for the application error codes of Google's licensing library.
package com.android.vending.licensing;

public enum m {
	CHECK_IN_PROGRESS,
	NOT_MARKET_MANAGED,
	MISSING_PERMISSION
}
