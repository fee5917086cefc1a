/*
 * Dagger factory that builds WonderlandCacheFileUtils from the Application its provider yields.
 * The static create method wraps the constructor. Each get call resolves the Application and
 * constructs a new instance, caching nothing here.
 */
package com.amazon.mShop.wonderland.util;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WonderlandCacheFileUtils_Factory implements Factory<WonderlandCacheFileUtils> {
  private final Provider<Application> applicationProvider;

  public WonderlandCacheFileUtils_Factory(Provider<Application> applicationProvider) {
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WonderlandCacheFileUtils get() {
    return new WonderlandCacheFileUtils(applicationProvider.get());
  }

  public static Factory<WonderlandCacheFileUtils> create(Provider<Application> applicationProvider) {
    return new WonderlandCacheFileUtils_Factory(applicationProvider);
  }
}
