/*
 * Supplies the FileStore that SsnapModule.provideCertificateStore builds from the Application
 * given by applicationProvider. Nothing is cached here: every get call reads the provider and
 * calls the module again.
 */
package com.amazon.mobile.ssnap.dagger;

import android.app.Application;

import com.amazon.mobile.ssnap.internal.FileStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideCertificateStoreFactory implements Factory<FileStore> {
  private final SsnapModule module;

  private final Provider<Application> applicationProvider;

  public SsnapModule_ProvideCertificateStoreFactory(
      SsnapModule module, javax.inject.Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FileStore get() {
    // If the module returns null, Preconditions.checkNotNull throws NullPointerException with this
    // message, so get never hands back null.
    return Preconditions.checkNotNull(
        module.provideCertificateStore(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor that returns the new instance typed as Factory.
   */
  public static Factory<FileStore> create(
      SsnapModule module, javax.inject.Provider<Application> applicationProvider) {
    return new SsnapModule_ProvideCertificateStoreFactory(module, applicationProvider);
  }
}
