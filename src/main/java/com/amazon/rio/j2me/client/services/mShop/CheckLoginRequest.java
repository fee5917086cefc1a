/*
 * Holds a device name and a notification target for a check-login request; only the device name
 * has a setter.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class CheckLoginRequest {
  public String oneClickDeviceName;

  public NotificationTarget notificationTarget;

    public final void setOneClickDeviceName(final String oneClickDeviceName){
        this.oneClickDeviceName = oneClickDeviceName;
    }
}
