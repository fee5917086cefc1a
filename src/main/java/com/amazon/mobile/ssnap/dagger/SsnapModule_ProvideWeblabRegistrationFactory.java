/*
 * Exposes the module's no-argument provideWeblabRegistration method as a Dagger Factory. Each
 * get() call asks the module again, and a null return is rejected with a NullPointerException.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.weblab.WeblabRegistration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapModule_ProvideWeblabRegistrationFactory implements Factory<WeblabRegistration> {
  private final SsnapModule module;

  public SsnapModule_ProvideWeblabRegistrationFactory(SsnapModule module) {
    this.module = module;
  }

  @Override
  public WeblabRegistration get() {
    // Nothing is stored between calls, so repeated get() calls return whatever the module produces
    // each time.
    return Preconditions.checkNotNull(module.provideWeblabRegistration(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WeblabRegistration> create(SsnapModule module) {
    return new SsnapModule_ProvideWeblabRegistrationFactory(module);
  }
}
