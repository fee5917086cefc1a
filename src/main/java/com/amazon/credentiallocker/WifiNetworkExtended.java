/*
 * Adds frequency, last-connected time and priority to the inherited network fields. Each of the
 * three takes part in equality and hashing alongside the parent's fields.
 */
package com.amazon.credentiallocker;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class WifiNetworkExtended extends WifiNetwork implements ClientInput, ClientOutput {
  private int frequency;
  private long lastConnectedDateUtcMillis;
  private int priority;

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  @Override
  public int hashCode() {
    // The parent hash is included first, so fields from every ancestor affect the result.
    return Helper.hash(
        super.hashCode(),
        classNameHashCode,
        frequency,
        lastConnectedDateUtcMillis,
        priority);
  }

  @Override
  public boolean equals(Object obj) {
    // Subclass instances pass this check, and their own equals adds its further comparisons.
    if (!(obj instanceof WifiNetworkExtended)) {
      return false;
    }

    WifiNetworkExtended that = (WifiNetworkExtended) obj;
    // Each primitive is passed to Helper.equals, so it is boxed before comparison.
    return super.equals(obj)
        && Helper.equals(this.frequency, that.frequency)
        && Helper.equals(this.lastConnectedDateUtcMillis, that.lastConnectedDateUtcMillis)
        && Helper.equals(this.priority, that.priority);
  }

  public WifiNetworkExtended() {}

  /**
   * Computed once per class load from the fixed class-name string.
   */
  private static final int classNameHashCode =
      Helper.hash("com.amazon.credentiallocker.WifiNetworkExtended");
}
