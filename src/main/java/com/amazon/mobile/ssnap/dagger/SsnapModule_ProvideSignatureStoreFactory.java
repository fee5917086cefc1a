/*
 * Adapts SsnapModule.provideSignatureStore to Dagger's Factory interface by giving it the
 * Application taken from a provider, and returns the resulting FileStore.
 */
package com.amazon.mobile.ssnap.dagger;

import android.app.Application;

import com.amazon.mobile.ssnap.internal.FileStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideSignatureStoreFactory
    implements Factory<FileStore> {
  private final SsnapModule module;

  private final Provider<Application> applicationProvider;

  public SsnapModule_ProvideSignatureStoreFactory(
      SsnapModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FileStore get() {
    // Each time get runs, the Application is fetched before the module is called; a null FileStore
    // from the module throws NullPointerException instead of being returned.
    return Preconditions.checkNotNull(
        module.provideSignatureStore(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileStore> create(
      SsnapModule module, Provider<Application> applicationProvider) {
    return new SsnapModule_ProvideSignatureStoreFactory(module, applicationProvider);
  }
}
