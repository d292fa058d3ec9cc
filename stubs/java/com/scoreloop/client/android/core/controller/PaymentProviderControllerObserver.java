// Stand-in for the Scoreloop SDK's payment observer: told how a checkout ended.
package com.scoreloop.client.android.core.controller;

public interface PaymentProviderControllerObserver {
  void paymentControllerDidCancel(PaymentProviderController controller);

  void paymentControllerDidFail(PaymentProviderController controller, Exception error);

  void paymentControllerDidFinishWithPendingPayment(PaymentProviderController controller);

  void paymentControllerDidSucceed(PaymentProviderController controller);
}
