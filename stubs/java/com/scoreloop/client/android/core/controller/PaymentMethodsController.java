// Stand-in for the Scoreloop SDK's payment methods controller: how a game item can be paid.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.GameItem;
import com.scoreloop.client.android.core.model.PaymentMethod;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodsController extends RequestController {
  // The one provider here: the payment stand-in of PaymentProviderController.
  static final String PROVIDER = "local";

  private GameItem gameItem = null;
  private List<PaymentMethod> paymentMethods = null;

  public PaymentMethodsController(RequestControllerObserver observer) {
    super(Session.getCurrentSession(), observer);
  }

  public void setGameItem(GameItem gameItem) {
    this.gameItem = gameItem;
  }

  public GameItem getGameItem() {
    return gameItem;
  }

  /** One method: the one provider at the item's prices. */
  public void loadPaymentMethods() {
    send(() -> {
      List<PaymentMethod> methods = new ArrayList<>();
      methods.add(new PaymentMethod(PROVIDER, gameItem.getLowestPrices()));
      paymentMethods = methods;
    });
  }

  public List<PaymentMethod> getPaymentMethods() {
    return paymentMethods;
  }
}
