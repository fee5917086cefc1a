/*
 * Dagger factory for IsLocationPreciseExecutor, which takes no constructor arguments: get()
 * creates a fresh instance and passes it through the stored members injector before returning it.
 */
package com.amazon.mShop.permission.v2.smash.ext;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class IsLocationPreciseExecutor_Factory implements
    Factory<IsLocationPreciseExecutor> {
  private final MembersInjector<IsLocationPreciseExecutor>
      isLocationPreciseExecutorMembersInjector;

  public IsLocationPreciseExecutor_Factory(
      MembersInjector<IsLocationPreciseExecutor> isLocationPreciseExecutorMembersInjector) {
    this.isLocationPreciseExecutorMembersInjector = isLocationPreciseExecutorMembersInjector;
  }

  @Override
  public IsLocationPreciseExecutor get() {
    // A new executor is built on every call; injectMembers only sets fields and hands back the
    // same instance it was given.
    return MembersInjectors.injectMembers(
        isLocationPreciseExecutorMembersInjector, new IsLocationPreciseExecutor());
  }

  public static Factory<IsLocationPreciseExecutor> create(
      MembersInjector<IsLocationPreciseExecutor> isLocationPreciseExecutorMembersInjector) {
    return new IsLocationPreciseExecutor_Factory(isLocationPreciseExecutorMembersInjector);
  }
}
