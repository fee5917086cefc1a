package com.amazon.mobile.ssnap.clientstore.featureintegration;

import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new FeatureManager on every get(), from the hooks the provider gives at that moment.
 */
public final class FeatureManager_Factory implements Factory<FeatureManager> {
  private final Provider<DeveloperHooks> developerHooksProvider;

  public FeatureManager_Factory(Provider<DeveloperHooks> developerHooksProvider) {
    this.developerHooksProvider = developerHooksProvider;
  }

  @Override
  public FeatureManager get() {
    return new FeatureManager(developerHooksProvider.get());
  }

  public static Factory<FeatureManager> create(Provider<DeveloperHooks> developerHooksProvider) {
    return new FeatureManager_Factory(developerHooksProvider);
  }
}
