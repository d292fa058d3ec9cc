// Stand-in for the Scoreloop SDK's user: a display name and the context map the game keeps on the server.
package com.scoreloop.client.android.core.model;

import java.util.HashMap;
import java.util.Map;

public class User {
  private final String displayName;
  private final Map<String, Object> context = new HashMap<>();

  User(String displayName) {
    this.displayName = displayName;
  }

  public Map<String, Object> getContext() {
    return context;
  }

  public String getDisplayName() {
    return displayName;
  }
}
