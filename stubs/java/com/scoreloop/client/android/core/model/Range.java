// Stand-in for the Scoreloop SDK's range: an award's counter range, of which only the length is used.
package com.scoreloop.client.android.core.model;

public class Range {
  private final int length;

  Range(int length) {
    this.length = length;
  }

  public int getLength() {
    return length;
  }
}
