/*
 * Fills the five injected fields of SsnapFragmentImpl from Dagger providers: core manager, launch
 * manager, debuggability, client store and metrics helper. A fresh injector is built through
 * create or the constructor, holding one provider per field. injectMembers pulls a value from
 * every provider at the moment it is called, and the static methods set one field each.
 */
package com.amazon.mobile.ssnap;

import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.internal.core.CoreManager;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SsnapFragmentImpl_MembersInjector implements MembersInjector<SsnapFragmentImpl> {
  /**
   * The provider fields are final and assigned once in the constructor. The same injector can
   * therefore inject many fragments, and each injection calls get() anew.
   */
  private final Provider<CoreManager> mCoreManagerProvider;

  private final Provider<LaunchManager> mLaunchManagerProvider;

  private final Provider<Debuggability> mDebuggabilityProvider;

  private final Provider<ClientStore> mClientStoreProvider;

  private final Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider;

  public SsnapFragmentImpl_MembersInjector(Provider<CoreManager> mCoreManagerProvider,
      Provider<LaunchManager> mLaunchManagerProvider,
      Provider<Debuggability> mDebuggabilityProvider,
      Provider<ClientStore> mClientStoreProvider,
      Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {
    this.mCoreManagerProvider = mCoreManagerProvider;
    this.mLaunchManagerProvider = mLaunchManagerProvider;
    this.mDebuggabilityProvider = mDebuggabilityProvider;
    this.mClientStoreProvider = mClientStoreProvider;
    this.mSsnapMetricsHelperProvider = mSsnapMetricsHelperProvider;
  }

  public static MembersInjector<SsnapFragmentImpl> create(
      Provider<CoreManager> mCoreManagerProvider,
      Provider<LaunchManager> mLaunchManagerProvider,
      Provider<Debuggability> mDebuggabilityProvider,
      Provider<ClientStore> mClientStoreProvider,
      Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {
    // Arguments pass through in the same order as the constructor parameters. Swapping two
    // providers of the same type would not be caught by the type checker.
    return new SsnapFragmentImpl_MembersInjector(
        mCoreManagerProvider,
        mLaunchManagerProvider,
        mDebuggabilityProvider,
        mClientStoreProvider,
        mSsnapMetricsHelperProvider);
  }

  @Override
  public void injectMembers(SsnapFragmentImpl instance) {
    // A null instance is rejected before any provider is asked for a value, so no dependency is
    // created for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The assignments run in field order. If a provider throws, the fields before it stay set and
    // the fields after it stay unassigned.
    instance.mCoreManager = mCoreManagerProvider.get();
    instance.mLaunchManager = mLaunchManagerProvider.get();
    instance.mDebuggability = mDebuggabilityProvider.get();
    instance.mClientStore = mClientStoreProvider.get();
    instance.mSsnapMetricsHelper = mSsnapMetricsHelperProvider.get();
  }

  /**
   * Each static method reads its provider once and assigns one field, for a fragment that needs
   * only that dependency refreshed.
   */
  public static void injectMCoreManager(SsnapFragmentImpl instance,
      Provider<CoreManager> mCoreManagerProvider) {
    instance.mCoreManager = mCoreManagerProvider.get();
  }

  public static void injectMLaunchManager(SsnapFragmentImpl instance,
      Provider<LaunchManager> mLaunchManagerProvider) {
    instance.mLaunchManager = mLaunchManagerProvider.get();
  }

  public static void injectMDebuggability(SsnapFragmentImpl instance,
      Provider<Debuggability> mDebuggabilityProvider) {
    instance.mDebuggability = mDebuggabilityProvider.get();
  }

  public static void injectMClientStore(SsnapFragmentImpl instance,
      Provider<ClientStore> mClientStoreProvider) {
    instance.mClientStore = mClientStoreProvider.get();
  }

  public static void injectMSsnapMetricsHelper(SsnapFragmentImpl instance,
      Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {
    instance.mSsnapMetricsHelper = mSsnapMetricsHelperProvider.get();
  }
}
