/*
 * A field-less model value of the service client: every instance equals any other
 * CredentialConfiguration, subclasses included, and all share one hash.
 */
package com.amazon.credentiallocker;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * Credential configuration of a network in the credential locker service model.
 */
public class CredentialConfiguration implements ClientInput, ClientOutput {

  public CredentialConfiguration() {}

  @Override
  public int hashCode() {
    return Helper.hash(classNameHashCode);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof CredentialConfiguration;
  }

  /**
   * Hashed once at class load from the class name; hashCode hashes it again, so the result is the
   * same for every instance.
   */
  private static final int classNameHashCode = Helper.hash("com.amazon.credentiallocker.CredentialConfiguration");
}
