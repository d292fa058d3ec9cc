// Stand-in for the Scoreloop SDK's game item: something on sale in the game's catalogue.
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.List;

public class GameItem {
  private final String name;
  private final List<Price> lowestPrices = new ArrayList<>();
  boolean purchased = false;

  GameItem(String name, Price price) {
    this.name = name;
    lowestPrices.add(price);
  }

  public String getName() {
    return name;
  }

  public boolean isPurchased() {
    return purchased;
  }

  public List<Price> getLowestPrices() {
    return lowestPrices;
  }
}
