/*
 * Reply to a notification toggle. It reports whether the marketplace supports notifications and
 * gives that marketplace's ID.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class ToggleMarketplaceNotificationsResponse {
  public ToggleMarketplaceNotificationsResponse() {
  }

  public Boolean marketplaceSupportsNotifications;

  public final Boolean getMarketplaceSupportsNotifications() {
    return marketplaceSupportsNotifications;
  }

  public String marketplaceId;

  public final String getMarketplaceId() {
    return marketplaceId;
  }
}
