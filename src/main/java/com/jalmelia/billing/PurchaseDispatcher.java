/*
 * Forwards a purchase event to the static PurchaseNotifier, and silently drops it while no
 * notifier is set.
 */
package com.jalmelia.billing;

import android.content.Context;

public class PurchaseDispatcher {
    private static PurchaseNotifier notifier = null;

    public static void dispatchPurchase(Context ctx, PurchaseState purchaseState, String productId, String notificationId, long purchaseTime, String developerPayload) {
        if (notifier != null) {
            notifier.notifyPurchase(purchaseState, productId, notificationId, purchaseTime, developerPayload);
        }
    }
}
