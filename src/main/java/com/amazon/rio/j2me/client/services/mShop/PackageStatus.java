/*
 * Holds one status update for a package: the update date and time as strings, a location and a
 * message, each read through a getter over its public field.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class PackageStatus {
  public String updateDate;
  public String updateTime;
  public String location;
  public String message;
  
  public final String getUpdateDate() {
    return this.updateDate;
  }
  
  public final String getUpdateTime() {
    return this.updateTime;
  }
  
  public final String getLocation() {
    return this.location;
  }
  
  public final String getMessage() {
    return this.message;
  }
}
