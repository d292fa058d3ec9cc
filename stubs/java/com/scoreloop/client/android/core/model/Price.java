// Stand-in for the Scoreloop SDK's price: the money a game item costs.
package com.scoreloop.client.android.core.model;

import java.math.BigDecimal;

public class Price extends Money {
  Price(BigDecimal amount) {
    super(amount);
  }
}
