/*
 * Dagger factory that builds a new MShopPermissionSsnapUIRenderer on every get(), passing whatever
 * EventLogger the stored provider returns at that moment; create() only wraps the provider.
 */
package com.amazon.mShop.permission.v2.util;

import com.amazon.mShop.permission.metrics.EventLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MShopPermissionSsnapUIRenderer_Factory implements Factory<MShopPermissionSsnapUIRenderer> {
  private final Provider<EventLogger> eventLoggerProvider;

  public MShopPermissionSsnapUIRenderer_Factory(Provider<EventLogger> eventLoggerProvider) {
    this.eventLoggerProvider = eventLoggerProvider;
  }

  @Override
  public MShopPermissionSsnapUIRenderer get() {
    // This factory sits in the renderer's package because the constructor it calls is
    // package-private.
    return new MShopPermissionSsnapUIRenderer(eventLoggerProvider.get());
  }

  public static Factory<MShopPermissionSsnapUIRenderer> create(
      Provider<EventLogger> eventLoggerProvider) {
    return new MShopPermissionSsnapUIRenderer_Factory(eventLoggerProvider);
  }
}
