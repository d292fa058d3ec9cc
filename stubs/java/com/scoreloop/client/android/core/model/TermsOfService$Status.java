// Stand-in for the Scoreloop SDK's terms of service status (a top-level type under this name, as its callers import it).
package com.scoreloop.client.android.core.model;

public enum TermsOfService$Status {
  ACCEPTED, PENDING, OUTDATED
}
