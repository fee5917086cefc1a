/*
 * Builds APMAPServiceAccessor for Dagger by taking an account manager, a token manager and a
 * Context from their providers and passing them to APModule.providesAPMAPServiceAccessor.
 * Providers are stored instead of values, so none of the three is requested until get() runs. A
 * null return from the module causes get() to throw NullPointerException rather than hand null to
 * the graph.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.mShop.AccessPointAndroidMshopFacade.serviceLayer.APMAPServiceAccessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class APModule_ProvidesAPMAPServiceAccessorFactory implements Factory<APMAPServiceAccessor> {
  private final APModule module;

  private final Provider<MAPAccountManager> mapAccountManagerProvider;

  private final Provider<TokenManagement> tokenManagementProvider;

  private final Provider<Context> applicationContextProvider;

  public APModule_ProvidesAPMAPServiceAccessorFactory(APModule module,
      Provider<MAPAccountManager> mapAccountManagerProvider,
      Provider<TokenManagement> tokenManagementProvider,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.mapAccountManagerProvider = mapAccountManagerProvider;
    this.tokenManagementProvider = tokenManagementProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public APMAPServiceAccessor get() {
    // The providers are queried in parameter order: account manager, token management, then
    // context. An exception from any of them stops get() before the module method is called.
    return Preconditions.checkNotNull(
        module.providesAPMAPServiceAccessor(mapAccountManagerProvider.get(), tokenManagementProvider.get(), applicationContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * A static shortcut for the constructor that takes the same four arguments in the same order.
   */
  public static Factory<APMAPServiceAccessor> create(APModule module,
      Provider<MAPAccountManager> mapAccountManagerProvider,
      Provider<TokenManagement> tokenManagementProvider,
      Provider<Context> applicationContextProvider) {
    return new APModule_ProvidesAPMAPServiceAccessorFactory(module, mapAccountManagerProvider, tokenManagementProvider, applicationContextProvider);
  }
}
