/*
 * Extends the extended network record with a last-updated timestamp. That timestamp joins the
 * inherited fields in equals and hashCode, keeping the two methods consistent.
 */
package com.amazon.credentiallocker;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class WifiNetworkInfo extends WifiNetworkExtended implements ClientInput, ClientOutput {

  public WifiNetworkInfo() {}

  @Override
  public int hashCode() {
    // The inherited hash already covers frequency, last-connected time and priority.
    return Helper.hash(super.hashCode(), classNameHashCode, lastUpdatedDateUtcMillis);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof WifiNetworkInfo)) {
      return false;
    }

    WifiNetworkInfo that = (WifiNetworkInfo) obj;
    // A match needs every ancestor field equal plus the same last-updated time.
    return super.equals(obj)
        && Helper.equals(this.lastUpdatedDateUtcMillis, that.lastUpdatedDateUtcMillis);
  }

  private static final int classNameHashCode =
      Helper.hash("com.amazon.credentiallocker.WifiNetworkInfo");

  /**
   * Starts at zero, and no method in this class assigns it.
   */
  private long lastUpdatedDateUtcMillis;
}
