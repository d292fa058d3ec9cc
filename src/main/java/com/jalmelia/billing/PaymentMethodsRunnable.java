/*
 * Starts a purchase on the UI thread. It stores a new payment-methods controller in OnlineManager,
 * attaches the item and loads the methods. requestControllerDidReceiveResponse then checks out
 * with the first method.
 */
package com.jalmelia.billing;

import com.scoreloop.client.android.core.controller.PaymentMethodsController;
import com.scoreloop.client.android.core.model.GameItem;

class PaymentMethodsRunnable implements Runnable {
  final OnlineManager owner;
  final GameItem item;

  PaymentMethodsRunnable(OnlineManager owner, GameItem item) {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public void run() {
    OnlineManager.paymentMethodsController = new PaymentMethodsController(OnlineManager.instance);
    OnlineManager.paymentMethodsController.setGameItem(this.item);
    OnlineManager.paymentMethodsController.loadPaymentMethods();
  }
}
