/*
 * Creates a new VolleyRequestQueueProvider on each get from the Application the provider returns;
 * create just wraps the given provider in this factory.
 */
package com.amazon.mShop.prime;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VolleyRequestQueueProvider_Factory
    implements Factory<VolleyRequestQueueProvider> {
  private final Provider<Application> applicationProvider;

  public VolleyRequestQueueProvider_Factory(Provider<Application> applicationProvider) {
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public VolleyRequestQueueProvider get() {
    // This factory keeps no instance, so two get calls give two distinct objects.
    return new VolleyRequestQueueProvider(applicationProvider.get());
  }

  public static Factory<VolleyRequestQueueProvider> create(Provider<Application> applicationProvider) {
    return new VolleyRequestQueueProvider_Factory(applicationProvider);
  }
}
