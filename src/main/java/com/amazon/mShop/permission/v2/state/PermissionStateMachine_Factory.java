/*
 * Builds PermissionStateMachine instances from a provider of the SSNAP UI renderer and a provider
 * of the event logger. get pulls a value from each provider and constructs a new machine on every
 * call; any single-instance scoping has to come from whoever holds this factory. The static create
 * is a shorthand for the constructor.
 */
package com.amazon.mShop.permission.v2.state;

import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.v2.util.MShopPermissionSsnapUIRenderer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionStateMachine_Factory implements Factory<PermissionStateMachine> {
  private final Provider<MShopPermissionSsnapUIRenderer> mShopPermissionSsnapUIRendererProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  public PermissionStateMachine_Factory(
      Provider<MShopPermissionSsnapUIRenderer> mShopPermissionSsnapUIRendererProvider,
      Provider<EventLogger> eventLoggerProvider) {
    this.mShopPermissionSsnapUIRendererProvider = mShopPermissionSsnapUIRendererProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  @Override
  public PermissionStateMachine get() {
    return new PermissionStateMachine(
        mShopPermissionSsnapUIRendererProvider.get(), eventLoggerProvider.get());
  }

  public static Factory<PermissionStateMachine> create(
      Provider<MShopPermissionSsnapUIRenderer> mShopPermissionSsnapUIRendererProvider,
      Provider<EventLogger> eventLoggerProvider) {
    return new PermissionStateMachine_Factory(
    mShopPermissionSsnapUIRendererProvider, eventLoggerProvider);
  }
}
