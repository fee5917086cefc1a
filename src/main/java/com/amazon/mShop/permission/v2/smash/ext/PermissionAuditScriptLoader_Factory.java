/*
 * Dagger factory that builds a PermissionAuditScriptLoader from a Context provider and an
 * EventLogger provider; it has no members injector, so get() returns the constructed loader
 * directly.
 */
package com.amazon.mShop.permission.v2.smash.ext;

import android.content.Context;

import com.amazon.mShop.permission.metrics.EventLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionAuditScriptLoader_Factory implements Factory<PermissionAuditScriptLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  public PermissionAuditScriptLoader_Factory(Provider<Context> contextProvider,
      Provider<EventLogger> eventLoggerProvider) {
    this.contextProvider = contextProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  @Override
  public PermissionAuditScriptLoader get() {
    // Every call makes a new loader, and no script is read here; reading happens only when
    // getPermissionAuditScript is called.
    return new PermissionAuditScriptLoader(contextProvider.get(), eventLoggerProvider.get());
  }

  public static Factory<PermissionAuditScriptLoader> create(Provider<Context> contextProvider,
      Provider<EventLogger> eventLoggerProvider) {
    return new PermissionAuditScriptLoader_Factory(contextProvider, eventLoggerProvider);
  }
}
