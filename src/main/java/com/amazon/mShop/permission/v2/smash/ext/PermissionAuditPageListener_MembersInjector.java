/*
 * Dagger members injector for PermissionAuditPageListener: injectMembers fills its weblab adapter,
 * script loader and event logger fields from the held providers, and each static inject method
 * sets a single field.
 */
package com.amazon.mShop.permission.v2.smash.ext;

import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.v2.util.WeblabAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionAuditPageListener_MembersInjector implements MembersInjector<PermissionAuditPageListener> {
  /**
   * Providers are kept rather than values, so every injectMembers call asks them again for each
   * field.
   */
  private final Provider<WeblabAdapter> weblabAdapterProvider;

  private final Provider<PermissionAuditScriptLoader> scriptLoaderProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  public PermissionAuditPageListener_MembersInjector(
      Provider<WeblabAdapter> weblabAdapterProvider, Provider<PermissionAuditScriptLoader> scriptLoaderProvider,
      Provider<EventLogger> eventLoggerProvider) {
    this.weblabAdapterProvider = weblabAdapterProvider;
    this.scriptLoaderProvider = scriptLoaderProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  public static MembersInjector<PermissionAuditPageListener> create(
      Provider<WeblabAdapter> weblabAdapterProvider, Provider<PermissionAuditScriptLoader> scriptLoaderProvider,
      Provider<EventLogger> eventLoggerProvider) {
    return new PermissionAuditPageListener_MembersInjector(weblabAdapterProvider, scriptLoaderProvider, eventLoggerProvider);
  }

  @Override
  public void injectMembers(PermissionAuditPageListener instance) {
    if (instance == null) {
      // A null listener is rejected before any field is touched.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The three fields are assigned in order; if a provider throws partway, the earlier fields
    // stay set and the later ones do not.
    instance.weblabAdapter = weblabAdapterProvider.get();
    instance.scriptLoader = scriptLoaderProvider.get();
    instance.eventLogger = eventLoggerProvider.get();
  }

  /**
   * Sets only the weblab field from the given provider; the script loader and logger variants
   * below work the same way.
   */
  public static void injectWeblabAdapter(PermissionAuditPageListener instance,
      Provider<WeblabAdapter> weblabAdapterProvider) {
    instance.weblabAdapter = weblabAdapterProvider.get();
  }

  public static void injectScriptLoader(PermissionAuditPageListener instance,
      Provider<PermissionAuditScriptLoader> scriptLoaderProvider) {
    instance.scriptLoader = scriptLoaderProvider.get();
  }

  public static void injectEventLogger(PermissionAuditPageListener instance,
      Provider<EventLogger> eventLoggerProvider) {
    instance.eventLogger = eventLoggerProvider.get();
  }
}
