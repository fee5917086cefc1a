/*
 * Sets the SubnavService field on an existing GatewayFragment by taking a value from a Dagger
 * provider whenever injectMembers is called.
 */
package com.amazon.mShop.web;

import com.amazon.mShop.chrome.SubnavService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GatewayFragment_MembersInjector implements MembersInjector<GatewayFragment> {
  private final Provider<SubnavService> mSubnavServiceProvider;

  public GatewayFragment_MembersInjector(Provider<SubnavService> mSubnavServiceProvider) {  
    // This check runs only when JVM assertions are enabled, so a null provider otherwise fails
    // later, on the first injection.
    assert mSubnavServiceProvider != null;
    this.mSubnavServiceProvider = mSubnavServiceProvider;
  }

  public static MembersInjector<GatewayFragment> create(Provider<SubnavService> mSubnavServiceProvider) {  
      return new GatewayFragment_MembersInjector(mSubnavServiceProvider);
  }

  @Override
  public void injectMembers(GatewayFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each call, so whether fragments share one service depends on
    // its binding.
    instance.mSubnavService = mSubnavServiceProvider.get();
  }
}
