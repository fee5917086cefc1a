/*
 * Supplies the RetailSearchAndroidPlatform binding: each get takes a Context from its provider and
 * has the module build a new platform with it.
 */
package com.amazon.retailsearch.di;

import android.content.Context;
import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RetailSearchInternalModule_ProvideRetailSearchAndroidPlatformFactory implements Factory<RetailSearchAndroidPlatform> {
  private final RetailSearchInternalModule module;

  private final Provider<Context> contextProvider;

  public RetailSearchInternalModule_ProvideRetailSearchAndroidPlatformFactory(RetailSearchInternalModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RetailSearchAndroidPlatform get() {
    // The Context is fetched before the module call, so a failure to supply it surfaces here; a
    // null platform throws NullPointerException with the @Nullable message.
    return Preconditions.checkNotNull(module.provideRetailSearchAndroidPlatform(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RetailSearchAndroidPlatform> create(RetailSearchInternalModule module, Provider<Context> contextProvider) {
    return new RetailSearchInternalModule_ProvideRetailSearchAndroidPlatformFactory(module, contextProvider);
  }
}
