/*
 * Fills the three injected fields of a Core from Dagger providers. The constructor or create
 * captures one provider per dependency, and injectMembers calls each provider's get once per call,
 * assigning the results straight into the Core's fields. This requires those fields to be
 * reachable from this package. The static inject methods each set a single field from its provider
 * in the same way.
 */
package com.amazon.mobile.ssnap.internal.core;

import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Core_MembersInjector implements MembersInjector<Core> {
  private final Provider<ReactInstanceManagerFactory> mReactInstanceManagerFactoryProvider;

  private final Provider<SsnapMetricsHelper> mMetricsHelperProvider;

  private final Provider<Debuggability> mDebuggabilityProvider;

  public Core_MembersInjector(
      Provider<ReactInstanceManagerFactory> mReactInstanceManagerFactoryProvider,
      Provider<SsnapMetricsHelper> mMetricsHelperProvider,
      Provider<Debuggability> mDebuggabilityProvider) {
    this.mReactInstanceManagerFactoryProvider = mReactInstanceManagerFactoryProvider;
    this.mMetricsHelperProvider = mMetricsHelperProvider;
    this.mDebuggabilityProvider = mDebuggabilityProvider;
  }

  public static MembersInjector<Core> create(
      Provider<ReactInstanceManagerFactory> mReactInstanceManagerFactoryProvider,
      Provider<SsnapMetricsHelper> mMetricsHelperProvider,
      Provider<Debuggability> mDebuggabilityProvider) {
    return new Core_MembersInjector(
        mReactInstanceManagerFactoryProvider, mMetricsHelperProvider, mDebuggabilityProvider);
  }

  @Override
  public void injectMembers(Core instance) {
    // A null Core is rejected with a NullPointerException before any provider's get is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get may give a new or a shared object, depending on the provider's scope. Fields are
    // assigned in this order, so an exception from a provider leaves the later fields unset.
    instance.mReactInstanceManagerFactory = mReactInstanceManagerFactoryProvider.get();
    instance.mMetricsHelper = mMetricsHelperProvider.get();
    instance.mDebuggability = mDebuggabilityProvider.get();
  }

  public static void injectMReactInstanceManagerFactory(
      Core instance, Provider<ReactInstanceManagerFactory> mReactInstanceManagerFactoryProvider) {
    instance.mReactInstanceManagerFactory = mReactInstanceManagerFactoryProvider.get();
  }

  public static void injectMMetricsHelper(
      Core instance, Provider<SsnapMetricsHelper> mMetricsHelperProvider) {
    instance.mMetricsHelper = mMetricsHelperProvider.get();
  }

  public static void injectMDebuggability(
      Core instance, Provider<Debuggability> mDebuggabilityProvider) {
    instance.mDebuggability = mDebuggabilityProvider.get();
  }
}
