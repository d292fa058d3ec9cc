package com.jalmelia.billing;

/**
 * noTimestamp is -1 and not final, so any code can reassign it.
 */
public class TimeSentinel {
	
	/**
	 * Specifies that no timestamp is known.
	 */
	public static long noTimestamp = -1;
}
