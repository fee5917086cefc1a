/*
 * Dagger members injector that fills the package-private mCoreManager field of an
 * AppNavigationModule from a provider. injectMembers rejects a null instance with a
 * NullPointerException and then sets the field. The static injectMCoreManager sets the same field
 * from any given provider without that explicit check.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.mobile.ssnap.internal.core.CoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppNavigationModule_MembersInjector implements MembersInjector<AppNavigationModule> {
  private final Provider<CoreManager> mCoreManagerProvider;

  public AppNavigationModule_MembersInjector(Provider<CoreManager> mCoreManagerProvider) {
    this.mCoreManagerProvider = mCoreManagerProvider;
  }

  public static MembersInjector<AppNavigationModule> create(
      Provider<CoreManager> mCoreManagerProvider) {
    return new AppNavigationModule_MembersInjector(mCoreManagerProvider);
  }

  @Override
  public void injectMembers(AppNavigationModule instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCoreManager = mCoreManagerProvider.get();
  }

  public static void injectMCoreManager(AppNavigationModule instance,
      Provider<CoreManager> mCoreManagerProvider) {
    // Queries the provider on each call, so repeated injections may assign different CoreManager
    // instances if the provider is unscoped.
    instance.mCoreManager = mCoreManagerProvider.get();
  }
}
