/*
 * Supplies a PermissionAuditScriptLoader to Dagger through the module's
 * providePermissionAuditScriptLoader method. Each get call pulls a Context and an EventLogger from
 * the two providers and passes both to the module. A null result throws NullPointerException, so
 * the module method must never return null.
 */
package com.amazon.mShop.permission.v2.di;

import android.content.Context;

import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.v2.smash.ext.PermissionAuditScriptLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MShopPermissionServiceInternalModule_ProvidePermissionAuditScriptLoaderFactory implements Factory<PermissionAuditScriptLoader> {
  private final MShopPermissionServiceInternalModule module;

  /**
   * Dependencies are kept as Providers, so neither the Context nor the EventLogger is obtained
   * until get is called.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  public MShopPermissionServiceInternalModule_ProvidePermissionAuditScriptLoaderFactory(MShopPermissionServiceInternalModule module, Provider<Context> contextProvider, Provider<EventLogger> eventLoggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  @Override
  public PermissionAuditScriptLoader get() {
    // No loader is cached here, so each call resolves both providers in argument order and runs
    // the module method again.
    return Preconditions.checkNotNull(module.providePermissionAuditScriptLoader(contextProvider.get(), eventLoggerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut that only passes its three arguments to the constructor.
   */
  public static Factory<PermissionAuditScriptLoader> create(MShopPermissionServiceInternalModule module,
      Provider<Context> contextProvider, Provider<EventLogger> eventLoggerProvider) {
    return new MShopPermissionServiceInternalModule_ProvidePermissionAuditScriptLoaderFactory(module, contextProvider, eventLoggerProvider);
  }
}
