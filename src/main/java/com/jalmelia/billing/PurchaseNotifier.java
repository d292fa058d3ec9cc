/*
 * Abstract receiver that subclasses implement to handle purchase events passed on by
 * PurchaseDispatcher. The static class array lists the parameter types IntentSender, Intent and
 * three ints.
 */
package com.jalmelia.billing;

import android.content.Intent;
import android.content.IntentSender;

public abstract class PurchaseNotifier {
    public abstract void notifyPurchase(PurchaseState purchaseState, String productId, String notificationId, long purchaseTime, String developerPayload);

    private static final Class[] sendIntentParamTypes;

    static {
        sendIntentParamTypes = new Class[]{IntentSender.class, Intent.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
    }
}
