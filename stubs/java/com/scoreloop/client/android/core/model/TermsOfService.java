// Stand-in for the Scoreloop SDK's terms of service: the user's acceptance status.
package com.scoreloop.client.android.core.model;

public class TermsOfService {
  private TermsOfService$Status status = TermsOfService$Status.PENDING;

  public TermsOfService$Status getStatus() {
    return status;
  }

  public void setStatus(TermsOfService$Status status) {
    this.status = status;
  }
}
