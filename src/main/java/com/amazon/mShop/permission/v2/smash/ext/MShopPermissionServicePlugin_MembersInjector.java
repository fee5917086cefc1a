/*
 * Dagger members injector that fills the three executor fields of MShopPermissionServicePlugin
 * from providers, one each for the request, grant-check and location-precision commands.
 * injectMembers sets all three at once, while each static inject method sets one field from a
 * given provider. The fields are assigned directly, so they must be reachable from this package.
 */
package com.amazon.mShop.permission.v2.smash.ext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MShopPermissionServicePlugin_MembersInjector implements MembersInjector<MShopPermissionServicePlugin> {
  /**
   * Providers are held rather than instances, so each injection asks them again.
   */
  private final Provider<RequestPermissionExecutor> requestPermissionExecutorProvider;

  private final Provider<IsGrantedExecutor> isGrantedExecutorProvider;

  private final Provider<IsLocationPreciseExecutor> isLocationPreciseExecutorProvider;

  public MShopPermissionServicePlugin_MembersInjector(
      Provider<RequestPermissionExecutor> requestPermissionExecutorProvider,
      Provider<IsGrantedExecutor> isGrantedExecutorProvider,
      Provider<IsLocationPreciseExecutor> isLocationPreciseExecutorProvider) {
    this.requestPermissionExecutorProvider = requestPermissionExecutorProvider;
    this.isGrantedExecutorProvider = isGrantedExecutorProvider;
    this.isLocationPreciseExecutorProvider = isLocationPreciseExecutorProvider;
  }

  public static MembersInjector<MShopPermissionServicePlugin> create(
      Provider<RequestPermissionExecutor> requestPermissionExecutorProvider,
      Provider<IsGrantedExecutor> isGrantedExecutorProvider,
      Provider<IsLocationPreciseExecutor> isLocationPreciseExecutorProvider) {
    return new MShopPermissionServicePlugin_MembersInjector(requestPermissionExecutorProvider, isGrantedExecutorProvider, isLocationPreciseExecutorProvider);
  }

  @Override
  public void injectMembers(MShopPermissionServicePlugin instance) {
    if (instance == null) {
      // Fails fast on a null target instead of letting the first field assignment throw.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order, so a provider that throws leaves the later fields
    // unset.
    instance.requestPermissionExecutor = requestPermissionExecutorProvider.get();
    instance.isGrantedExecutor = isGrantedExecutorProvider.get();
    instance.isLocationPreciseExecutor = isLocationPreciseExecutorProvider.get();
  }

  /**
   * Sets only this field and leaves the other two as they are; the two methods below follow the
   * same pattern.
   */
  public static void injectRequestPermissionExecutor(
      MShopPermissionServicePlugin instance,
      Provider<RequestPermissionExecutor> requestPermissionExecutorProvider) {
    instance.requestPermissionExecutor = requestPermissionExecutorProvider.get();
  }

  public static void injectIsGrantedExecutor(
      MShopPermissionServicePlugin instance, Provider<IsGrantedExecutor> isGrantedExecutorProvider) {
    instance.isGrantedExecutor = isGrantedExecutorProvider.get();
  }

  public static void injectIsLocationPreciseExecutor(
      MShopPermissionServicePlugin instance,
      Provider<IsLocationPreciseExecutor> isLocationPreciseExecutorProvider) {
    instance.isLocationPreciseExecutor = isLocationPreciseExecutorProvider.get();
  }
}
