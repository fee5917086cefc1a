/*
 * Holds a Wi-Fi network description together with its credential configuration. Equality and hash
 * code chain through every superclass, so two instances match only when all inherited fields and
 * the credential configuration match.
 */
package com.amazon.credentiallocker;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class WifiConfiguration extends WifiNetworkInfo implements ClientInput, ClientOutput {

  private CredentialConfiguration credentialConfiguration;

  public WifiConfiguration() {}

  public CredentialConfiguration getCredentialConfiguration() {
    return credentialConfiguration;
  }

  public void setCredentialConfiguration(CredentialConfiguration credentialConfiguration) {
    this.credentialConfiguration = credentialConfiguration;
  }

  @Override
  public int hashCode() {
    // The parent hash, a per-class constant and the credential configuration are combined, so the
    // hash depends on every level's fields.
    return Helper.hash(super.hashCode(), classNameHashCode, credentialConfiguration);
  }

  @Override
  public boolean equals(Object obj) {
    // A null argument fails instanceof and returns false.
    if (!(obj instanceof WifiConfiguration)) return false;

    WifiConfiguration that = (WifiConfiguration) obj;
    // super.equals compares all inherited fields before the credential configuration is checked.
    return super.equals(obj)
        && Helper.equals(this.credentialConfiguration, that.credentialConfiguration);
  }

  private static final int classNameHashCode =
      Helper.hash("com.amazon.credentiallocker.WifiConfiguration");
}
