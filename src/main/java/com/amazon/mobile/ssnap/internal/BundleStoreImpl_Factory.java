/*
 * Dagger factory that builds a new BundleStoreImpl on each get call, using the application
 * returned by the provider at that moment.
 */
package com.amazon.mobile.ssnap.internal;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BundleStoreImpl_Factory implements Factory<BundleStoreImpl> {
  private final Provider<Application> applicationProvider;

  public BundleStoreImpl_Factory(Provider<Application> applicationProvider) {  
    // The assert runs only when assertions are enabled; otherwise a null provider is first noticed
    // when get dereferences it.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BundleStoreImpl get() {  
    return new BundleStoreImpl(applicationProvider.get());
  }

  public static Factory<BundleStoreImpl> create(Provider<Application> applicationProvider) {  
    return new BundleStoreImpl_Factory(applicationProvider);
  }
}
