// Stand-in for the Scoreloop SDK's payment method: a payment provider and the prices it charges.
package com.scoreloop.client.android.core.model;

import java.util.List;

public class PaymentMethod {
  private final String paymentProvider;
  private final List<Price> prices;

  public PaymentMethod(String paymentProvider, List<Price> prices) {
    this.paymentProvider = paymentProvider;
    this.prices = prices;
  }

  public String getPaymentProvider() {
    return paymentProvider;
  }

  public List<Price> getPrices() {
    return prices;
  }
}
