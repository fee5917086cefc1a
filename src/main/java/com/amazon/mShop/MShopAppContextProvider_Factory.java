/*
 * Builds a new MShopAppContextProvider on each get call, handing it the Application that the
 * injected provider returns at that moment.
 */
package com.amazon.mShop;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MShopAppContextProvider_Factory implements Factory<MShopAppContextProvider> {
  private final Provider<Application> applicationProvider;

  public MShopAppContextProvider_Factory(Provider<Application> applicationProvider) {  
    // This rejects a null provider only when assertions are enabled; otherwise get fails with a
    // NullPointerException.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override public MShopAppContextProvider get() {  
    return new MShopAppContextProvider(
        applicationProvider.get());
  }

  public static Factory<MShopAppContextProvider> create(Provider<Application> applicationProvider) {    
    return new MShopAppContextProvider_Factory(applicationProvider);
  }
}
