/*
 * Sets the two @Inject fields of MShopPermissionServicePlugin from providers, and is what the
 * plugin's constructor relies on when it calls inject(this).
 */
package com.amazon.mShop.permission.smash.ext;

import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mShop.permission.MShopPermissionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MShopPermissionServicePlugin_MembersInjector
    implements MembersInjector<MShopPermissionServicePlugin> {
  private final Provider<MShopPermissionService> mPermissionServiceProvider;

  private final Provider<MetricsFactory> metricsFactoryProvider;

  public MShopPermissionServicePlugin_MembersInjector(
      Provider<MShopPermissionService> mPermissionServiceProvider,
      Provider<MetricsFactory> metricsFactoryProvider) {
    this.mPermissionServiceProvider = mPermissionServiceProvider;
    this.metricsFactoryProvider = metricsFactoryProvider;
  }

  /**
   * Factory equivalent to the constructor, taking the same two providers.
   */
  public static MembersInjector<MShopPermissionServicePlugin> create(
      Provider<MShopPermissionService> mPermissionServiceProvider,
      Provider<MetricsFactory> metricsFactoryProvider) {
    return new MShopPermissionServicePlugin_MembersInjector(
        mPermissionServiceProvider, metricsFactoryProvider);
  }

  @Override
  public void injectMembers(MShopPermissionServicePlugin instance) {
    // A null plugin is rejected with a NullPointerException before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether instances are shared depends on how the
    // providers are bound.
    instance.mPermissionService = mPermissionServiceProvider.get();
    instance.metricsFactory = metricsFactoryProvider.get();
  }
}
