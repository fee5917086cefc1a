/*
 * Fills the debug service field of a NavMenuRequiredServicesConfig from a provider; create wraps
 * the provider, and injectMembers reads it once per call, so each config gets whatever the
 * provider returns at that moment.
 */
package com.amazon.mShop.menu.platform;

import com.amazon.mShop.menu.rdc.debug.RDCDebugService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavMenuRequiredServicesConfig_MembersInjector
    implements MembersInjector<NavMenuRequiredServicesConfig> {
  private final Provider<RDCDebugService> mRdcDebugServiceProvider;

  public NavMenuRequiredServicesConfig_MembersInjector(
      Provider<RDCDebugService> mRdcDebugServiceProvider) {
    this.mRdcDebugServiceProvider = mRdcDebugServiceProvider;
  }

  public static MembersInjector<NavMenuRequiredServicesConfig> create(
      Provider<RDCDebugService> mRdcDebugServiceProvider) {
    return new NavMenuRequiredServicesConfig_MembersInjector(mRdcDebugServiceProvider);
  }

  @Override
  public void injectMembers(NavMenuRequiredServicesConfig instance) {
    // A null target fails at once with a clear message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mRdcDebugService = mRdcDebugServiceProvider.get();
  }
}
