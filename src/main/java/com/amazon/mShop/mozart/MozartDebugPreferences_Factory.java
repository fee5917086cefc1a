/*
 * Supplies MozartDebugPreferences through the injection Factory interface; the static create
 * method wraps an Application provider, and each get call builds an instance from it.
 */
package com.amazon.mShop.mozart;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MozartDebugPreferences_Factory implements Factory<MozartDebugPreferences> {
  private final Provider<Application> applicationProvider;

  public MozartDebugPreferences_Factory(Provider<Application> applicationProvider) {  
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MozartDebugPreferences get() {  
    // Each call builds a new instance and asks the provider for the Application at that moment, so
    // nothing is cached here.
    return new MozartDebugPreferences(applicationProvider.get());
  }

  public static Factory<MozartDebugPreferences> create(Provider<Application> applicationProvider) {  
    return new MozartDebugPreferences_Factory(applicationProvider);
  }
}
