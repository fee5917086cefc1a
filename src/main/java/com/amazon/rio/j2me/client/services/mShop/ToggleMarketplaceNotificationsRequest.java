/*
 * Holds the notification switch sent by ToggleMarketplaceNotificationsClientRequestReply: an
 * enable flag, a NotificationTarget and a recognizedRequiredOnly flag.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class ToggleMarketplaceNotificationsRequest {
  public ToggleMarketplaceNotificationsRequest() {
  }

  public Boolean enableNotifications;

  public final void setEnableNotifications(final Boolean value_) {
    enableNotifications = value_;
  }

  public NotificationTarget notificationTarget;

  public final void setNotificationTarget(final NotificationTarget value_) {
    notificationTarget = value_;
  }

  /**
   * recognizedRequiredOnly has no setter and is assigned through the public field.
   */
  public Boolean recognizedRequiredOnly;
}
