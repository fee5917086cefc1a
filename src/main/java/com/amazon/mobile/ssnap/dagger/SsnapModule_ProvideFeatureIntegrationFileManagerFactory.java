/*
 * Exposes SsnapModule.provideFeatureIntegrationFileManager as a Factory with no inputs beyond the
 * module. Its result type is one of the inputs of the MShopFeatureManager factory.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.mshop.featureintegration.FeatureIntegrationFileManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapModule_ProvideFeatureIntegrationFileManagerFactory
        implements Factory<FeatureIntegrationFileManager> {
  private final SsnapModule module;

  public SsnapModule_ProvideFeatureIntegrationFileManagerFactory(SsnapModule module) {
    this.module = module;
  }

  @Override
  public FeatureIntegrationFileManager get() {
    // Each call goes to the module again, and a null result throws NullPointerException instead of
    // reaching dependents such as MShopFeatureManager.
    return Preconditions.checkNotNull(
        module.provideFeatureIntegrationFileManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeatureIntegrationFileManager> create(SsnapModule module) {
    return new SsnapModule_ProvideFeatureIntegrationFileManagerFactory(module);
  }
}
