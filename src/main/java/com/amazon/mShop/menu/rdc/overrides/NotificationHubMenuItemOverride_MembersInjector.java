/*
 * Sets mNotificationHubService on an existing NotificationHubMenuItemOverride using a provider
 * captured at construction, and create is a static wrapper around the constructor. Because the
 * provider returns an OptionalService, a missing notification hub service reaches the override as
 * an empty wrapper instead of stopping injection.
 */
package com.amazon.mShop.menu.rdc.overrides;

import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.shopkit.runtime.OptionalService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationHubMenuItemOverride_MembersInjector
    implements MembersInjector<NotificationHubMenuItemOverride> {
  private final Provider<OptionalService<NotificationHubService>>
      mNotificationHubServiceProvider;

  public NotificationHubMenuItemOverride_MembersInjector(
      Provider<OptionalService<NotificationHubService>> mNotificationHubServiceProvider) {
    // Checked only when JVM assertions are enabled; otherwise a null provider fails on the first
    // injectMembers call.
    assert mNotificationHubServiceProvider != null;
    this.mNotificationHubServiceProvider = mNotificationHubServiceProvider;
  }

  public static MembersInjector<NotificationHubMenuItemOverride> create(
      Provider<OptionalService<NotificationHubService>> mNotificationHubServiceProvider) {
    return new NotificationHubMenuItemOverride_MembersInjector(mNotificationHubServiceProvider);
  }

  @Override
  public void injectMembers(NotificationHubMenuItemOverride instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fetched from the provider on every call rather than cached in this injector.
    instance.mNotificationHubService = mNotificationHubServiceProvider.get();
  }
}
