package com.amazon.credentiallocker;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * A Wi-Fi network in the credential locker service model; its subclasses add the fields.
 */
public class WifiNetwork implements ClientInput, ClientOutput {

  public WifiNetwork() {}

  @Override
  public int hashCode() {
    return Helper.hash(classNameHashCode);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof WifiNetwork;
  }

  private static final int classNameHashCode = Helper.hash("com.amazon.credentiallocker.WifiNetwork");
}
