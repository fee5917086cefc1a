/*
 * Builds a MAPAccountManager for Dagger by taking a Context from its provider and passing it to
 * APModule.providesMAPAccountManager. get() throws NullPointerException if the module returns
 * null. The context is requested only when get() runs.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class APModule_ProvidesMAPAccountManagerFactory implements Factory<MAPAccountManager> {
  private final APModule module;

  private final Provider<Context> contextProvider;

  public APModule_ProvidesMAPAccountManagerFactory(APModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MAPAccountManager get() {
    return Preconditions.checkNotNull(module.providesMAPAccountManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MAPAccountManager> create(APModule module,
      Provider<Context> contextProvider) {
    return new APModule_ProvidesMAPAccountManagerFactory(module, contextProvider);
  }
}
