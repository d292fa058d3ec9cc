/*
 * Lists billing results in a fixed order, so each constant's position is the int that fromIndex
 * maps back to it.
 */
package com.jalmelia.billing;

public enum BillingResponse {
	
	RESULT_OK,
	RESULT_USER_CANCELED,
	RESULT_SERVICE_UNAVAILABLE,
	RESULT_BILLING_UNAVAILABLE,
	RESULT_ITEM_UNAVAILABLE,
	RESULT_DEVELOPER_ERROR,
	RESULT_ERROR;
	
	/**
	 * Any id outside 0 to 6, negative or too large, yields RESULT_ERROR instead of throwing.
	 */
	public static BillingResponse fromIndex ( int id ) {
		BillingResponse[] responses = values();
		
		if ( (id >= 0) && (id < responses.length)) {
			return responses[id];
		}
		return BillingResponse.RESULT_ERROR;		
	}
	
}
