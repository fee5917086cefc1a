/*
 * Describes where a notification goes: a destination, an application id and an int type; it has
 * setters only, so the fields are read directly.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class NotificationTarget {
  public String destination;
  public String applicationId;
  public int type;
  
  public final void setDestination(String value_) {
    this.destination = value_;
  }
  
  public final void setApplicationId(String value_) {
    this.applicationId = value_;
  }
  
  public final void setType(int value_) {
    this.type = value_;
  }
}
