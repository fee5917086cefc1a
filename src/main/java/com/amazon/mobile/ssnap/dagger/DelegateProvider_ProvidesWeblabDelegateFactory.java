/*
 * Factory that creates the Weblab delegate through the module's argument-free provider method, so
 * it stores only the module.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.clientstore.delegate.WeblabDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DelegateProvider_ProvidesWeblabDelegateFactory implements Factory<WeblabDelegate> {
  private final DelegateProvider module;

  public DelegateProvider_ProvidesWeblabDelegateFactory(DelegateProvider module) {
    this.module = module;
  }

  @Override
  public WeblabDelegate get() {
    // A null from the module makes checkNotNull throw instead of returning null.
    return Preconditions.checkNotNull(
        module.providesWeblabDelegate(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WeblabDelegate> create(DelegateProvider module) {
    return new DelegateProvider_ProvidesWeblabDelegateFactory(module);
  }
}
