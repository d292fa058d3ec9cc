// Stand-in for the Scoreloop SDK's payment provider controller: a billing stand-in that answers unpaid unless a test allowed paying.
package com.scoreloop.client.android.core.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.GameItem;
import com.scoreloop.client.android.core.model.Price;
import com.scoreloop.client.android.core.model.Session;

public class PaymentProviderController {
  private final PaymentProviderControllerObserver observer;

  private PaymentProviderController(PaymentProviderControllerObserver observer) {
    this.observer = observer;
  }

  /** There is one provider here, so every provider name gets the same kind of controller. */
  public static PaymentProviderController getPaymentProviderController(PaymentProviderControllerObserver observer, String provider) {
    return new PaymentProviderController(observer);
  }

  /** Answers later on the main thread: paid (the item becomes purchased) only after Session.setCheckoutPays(true). */
  public void checkout(Activity activity, GameItem item, Price price) {
    Session session = Session.getCurrentSession();
    new Handler(Looper.getMainLooper()).post(() -> {
      if(session != null && session.checkout(item)) observer.paymentControllerDidSucceed(this);
      else observer.paymentControllerDidFail(this, new Exception("not paid"));
    });
  }
}
