// Stand-in for the Scoreloop SDK's money: an amount in hundredths of the one currency used here.
package com.scoreloop.client.android.core.model;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class Money {
  private final BigDecimal amount;

  Money(BigDecimal amount) {
    this.amount = amount;
  }

  public BigDecimal getAmount() {
    return amount;
  }

  /** The first of the list: there is one currency here, so locale and currency do not choose. */
  public static Money getPreferred(List<? extends Money> monies, Locale locale, String currency) {
    return monies.get(0);
  }
}
