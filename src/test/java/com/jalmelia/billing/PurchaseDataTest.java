/*
 * Builds purchase notices as JSON text and checks how LicenseVerifier2 parses them. A notice
 * counts only while its nonce from generateNonce is pending, and a successful parse uses that
 * nonce up. notice and order only assemble the text; the parsing rules are what the tests assert.
 */
package com.jalmelia.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** Purchase notices: the nonce handshake and the parsing of unsigned order data. */
public class PurchaseDataTest {

	static String notice(long nonce, String orders) {
		// Orders are spliced in as raw text, so an empty string gives an empty orders array.
		return "{\"nonce\":" + nonce + ",\"orders\":[" + orders + "]}";
	}

	static String order(int state, String product) {
		// notificationId is "n-" plus the product, which lets the asserts tie each record back to
		// its order.
		return "{\"purchaseState\":" + state + ",\"productId\":\"" + product
				+ "\",\"packageName\":\"com.jalmelia.spirithd\",\"purchaseTime\":1000,\"notificationId\":\"n-" + product + "\"}";
	}

	@Test
	public void unsignedNoticeKeepsOnlyUnpaidOrdersOnceForAKnownNonce() {
		long nonce = LicenseVerifier2.generateNonce();
		assertTrue(LicenseVerifier2.hasNonce(nonce));
		String data = notice(nonce, order(0, "gold") + "," + order(2, "gems") + "," + order(9, "coins"));
		// Worked: states 0, 2 and 9 give two records. State 0 is dropped, 2 reads as REFUNDED and
		// 9 as CANCELED, in notice order.
		List<PurchaseRecord> records = LicenseVerifier2.verifyAndParsePurchases(data, "");
		// a completed purchase counts only from signed data; unknown states read as canceled
		assertEquals(2, records.size());
		assertEquals(PurchaseState.REFUNDED, records.get(0).purchaseState);
		assertEquals("gems", records.get(0).productId);
		assertEquals("n-gems", records.get(0).notificationId);
		assertEquals("", records.get(0).orderId);
		assertNull(records.get(0).developerPayload);
		assertEquals(PurchaseState.CANCELED, records.get(1).purchaseState);
		// the nonce is used up
		assertFalse(LicenseVerifier2.hasNonce(nonce));
		assertNull(LicenseVerifier2.verifyAndParsePurchases(data, null));
	}

	@Test
	public void badNoticesGiveNothing() {
		long nonce = LicenseVerifier2.generateNonce();
		assertNull(LicenseVerifier2.verifyAndParsePurchases(null, ""));
		assertNull(LicenseVerifier2.verifyAndParsePurchases("not json", ""));
		// An order with only purchaseState fails the whole notice with null, rather than giving a
		// shorter list.
		assertNull(LicenseVerifier2.verifyAndParsePurchases(notice(nonce, "{\"purchaseState\":1}"), ""));
		// a failed notice keeps its nonce for the next answer
		assertTrue(LicenseVerifier2.hasNonce(nonce));
		// An empty orders array is a valid notice: the answer is an empty list, not null.
		assertEquals(0, LicenseVerifier2.verifyAndParsePurchases(notice(nonce, ""), "").size());
	}

	@Test
	public void billingResponseIndexOutsideTheEnumIsAnError() {
		assertEquals(BillingResponse.RESULT_BILLING_UNAVAILABLE, BillingResponse.fromIndex(3));
		// An index past the enum's end maps to RESULT_ERROR instead of throwing.
		assertEquals(BillingResponse.RESULT_ERROR, BillingResponse.fromIndex(7));
	}
}
