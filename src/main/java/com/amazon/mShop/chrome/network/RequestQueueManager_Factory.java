/*
 * Supplies RequestQueueManager instances to Dagger, reading an Application and a Localization from
 * the stored providers on each get call.
 */
package com.amazon.mShop.chrome.network;

import android.app.Application;

import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestQueueManager_Factory implements Factory<RequestQueueManager> {
  private final Provider<Application> applicationProvider;
  private final Provider<Localization> localizationProvider;

  public RequestQueueManager_Factory(Provider<Application> applicationProvider, Provider<Localization> localizationProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider fails later,
    // inside get.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert localizationProvider != null;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public RequestQueueManager get() {  
    // Every call constructs a fresh manager, so each one creates its own Volley queue and
    // registers its own lifecycle and marketplace listeners.
    return new RequestQueueManager(applicationProvider.get(), localizationProvider.get());
  }

  public static Factory<RequestQueueManager> create(Provider<Application> applicationProvider, Provider<Localization> localizationProvider) {  
    return new RequestQueueManager_Factory(applicationProvider, localizationProvider);
  }
}
