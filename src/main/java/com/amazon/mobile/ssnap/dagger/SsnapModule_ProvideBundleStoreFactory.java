/*
 * Supplies a BundleStore by passing the Application from applicationProvider to
 * SsnapModule.provideBundleStore. Each get call repeats both steps, so any caching must come from
 * the module or from whatever wraps this factory.
 */
package com.amazon.mobile.ssnap.dagger;

import android.app.Application;

import com.amazon.mobile.ssnap.internal.BundleStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideBundleStoreFactory implements Factory<BundleStore> {
  private final SsnapModule module;

  private final Provider<Application> applicationProvider;

  public SsnapModule_ProvideBundleStoreFactory(
      SsnapModule module, javax.inject.Provider<Application> applicationProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is stored and
    // fails later, as a NullPointerException inside get.
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BundleStore get() {
    return Preconditions.checkNotNull(
        module.provideBundleStore(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BundleStore> create(
      SsnapModule module, javax.inject.Provider<Application> applicationProvider) {
    return new SsnapModule_ProvideBundleStoreFactory(module, applicationProvider);
  }
}
