/*
 * Fills the mAppInfo field of an MShopUserAgentNetworkInterceptor from a Provider of
 * ApplicationInformation, either through the provider held by this injector in injectMembers or
 * through a provider passed to the static injectMAppInfo.
 */
package com.amazon.mobile.ssnap.network;

import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MShopUserAgentNetworkInterceptor_MembersInjector implements MembersInjector<MShopUserAgentNetworkInterceptor> {
  private final Provider<ApplicationInformation> mAppInfoProvider;

  public MShopUserAgentNetworkInterceptor_MembersInjector(Provider<ApplicationInformation> mAppInfoProvider) {  
    assert mAppInfoProvider != null;
    this.mAppInfoProvider = mAppInfoProvider;
  }

  public static MembersInjector<MShopUserAgentNetworkInterceptor> create(Provider<ApplicationInformation> mAppInfoProvider) {  
      return new MShopUserAgentNetworkInterceptor_MembersInjector(mAppInfoProvider);
  }

  @Override
  public void injectMembers(MShopUserAgentNetworkInterceptor instance) {  
    // A null target is rejected with a message before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAppInfo = mAppInfoProvider.get();
  }

  /**
   * Unlike injectMembers there is no null check, so a null instance fails with a plain
   * NullPointerException on the field write; each call asks the given provider again.
   */
  public static void injectMAppInfo(MShopUserAgentNetworkInterceptor instance, Provider<ApplicationInformation> mAppInfoProvider) {  
    instance.mAppInfo = mAppInfoProvider.get();
  }
}
