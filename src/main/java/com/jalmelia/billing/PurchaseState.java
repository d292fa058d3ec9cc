package com.jalmelia.billing;

public enum PurchaseState {	

	PURCHASED,			// purchase was successful
	CANCELED,			// user canceled purchase
	REFUNDED;			// purchase was refunded
	
	/**
	 * Index follows declaration order: 0 is PURCHASED, 2 is REFUNDED. Any out-of-range id, such as
	 * -1 or 3, gives CANCELED.
	 */
	public static PurchaseState fromIndex ( int id ) {
		
		PurchaseState[] states = values();
		
		if ( (id >= 0) && (id < states.length)) {
			return states[id];
		}
		return PurchaseState.CANCELED;
	}
}
