/*
 * Builds a FeatureManager by passing DeveloperHooks, taken from its provider, to
 * SsnapModule.provideFeatureManager. The DeveloperHooks factory produces a value of that same
 * type.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideFeatureManagerFactory implements Factory<FeatureManager> {
  private final SsnapModule module;

  /**
   * Asked once per get(), just before the module method runs.
   */
  private final Provider<DeveloperHooks> developerHooksProvider;

  public SsnapModule_ProvideFeatureManagerFactory(
      SsnapModule module, Provider<DeveloperHooks> developerHooksProvider) {
    this.module = module;
    this.developerHooksProvider = developerHooksProvider;
  }

  @Override
  public FeatureManager get() {
    // If the hooks provider throws, the module is never called. If the module returns null,
    // checkNotNull throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideFeatureManager(developerHooksProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same arguments and order as the constructor.
   */
  public static Factory<FeatureManager> create(
      SsnapModule module, Provider<DeveloperHooks> developerHooksProvider) {
    return new SsnapModule_ProvideFeatureManagerFactory(module, developerHooksProvider);
  }
}
