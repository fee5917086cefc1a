/*
 * Supplies a FeatureStore by calling SsnapModule.provideFeatureStore on every get call, keeping no
 * instance itself.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.internal.FeatureStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapModule_ProvideFeatureStoreFactory implements Factory<FeatureStore> {
  private final SsnapModule module;

  public SsnapModule_ProvideFeatureStoreFactory(SsnapModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FeatureStore get() {
    // Throws NullPointerException with this message if the module returns null, so get never
    // returns null.
    return Preconditions.checkNotNull(
        module.provideFeatureStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeatureStore> create(SsnapModule module) {
    return new SsnapModule_ProvideFeatureStoreFactory(module);
  }
}
