/*
 * Sets the seven @Inject fields of a LaunchManagerImpl from dagger Providers that are held since
 * construction. injectMembers rejects a null instance, then assigns each field from its provider
 * in declaration order. The static inject methods each set one field without that null check.
 * Every field except mDebugUtils receives the provider's current value at injection time.
 * mDebugUtils instead gets a DoubleCheck lazy wrapper that defers calling its provider until first
 * use and then reuses that one result.
 */
package com.amazon.mobile.ssnap.api;

import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.DebugUtils;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.internal.core.ReactInstanceManagerFactory;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.mshop.featureintegration.MShopFeatureManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class LaunchManagerImpl_MembersInjector implements MembersInjector<LaunchManagerImpl> {
  /**
   * Each provider is kept for the injector's lifetime and is called on every injection. Whether
   * instances share objects depends on how the provider is bound.
   */
  private final Provider<MShopFeatureManager> mMShopFeatureManagerProvider;

  private final Provider<SsnapMetricsHelper> mMetricsHelperProvider;

  private final Provider<DebugSettings> mDebugSettingsProvider;

  private final Provider<DebugUtils> mDebugUtilsProvider;

  private final Provider<Debuggability> mDebuggabilityProvider;

  private final Provider<ReactInstanceManagerFactory> mReactInstanceManagerFactoryProvider;

  private final Provider<SsnapFeatureLifecycleListener> mSsnapFeatureLifecycleListenerProvider;

  /**
   * Argument order must line up with the field order, since all seven parameters are Providers of
   * different types assigned positionally by name.
   */
  public LaunchManagerImpl_MembersInjector(
      Provider<MShopFeatureManager> mMShopFeatureManagerProvider,
      Provider<SsnapMetricsHelper> mMetricsHelperProvider,
      Provider<DebugSettings> mDebugSettingsProvider,
      Provider<DebugUtils> mDebugUtilsProvider,
      Provider<Debuggability> mDebuggabilityProvider,
      Provider<ReactInstanceManagerFactory> mReactInstanceManagerFactoryProvider,
      Provider<SsnapFeatureLifecycleListener> mSsnapFeatureLifecycleListenerProvider) {
    this.mMShopFeatureManagerProvider = mMShopFeatureManagerProvider;
    this.mMetricsHelperProvider = mMetricsHelperProvider;
    this.mDebugSettingsProvider = mDebugSettingsProvider;
    this.mDebugUtilsProvider = mDebugUtilsProvider;
    this.mDebuggabilityProvider = mDebuggabilityProvider;
    this.mReactInstanceManagerFactoryProvider = mReactInstanceManagerFactoryProvider;
    this.mSsnapFeatureLifecycleListenerProvider = mSsnapFeatureLifecycleListenerProvider;
  }

  /**
   * Static factory that does nothing beyond calling the constructor with the same arguments in the
   * same order.
   */
  public static MembersInjector<LaunchManagerImpl> create(
      Provider<MShopFeatureManager> mMShopFeatureManagerProvider,
      Provider<SsnapMetricsHelper> mMetricsHelperProvider,
      Provider<DebugSettings> mDebugSettingsProvider,
      Provider<DebugUtils> mDebugUtilsProvider,
      Provider<Debuggability> mDebuggabilityProvider,
      Provider<ReactInstanceManagerFactory> mReactInstanceManagerFactoryProvider,
      Provider<SsnapFeatureLifecycleListener> mSsnapFeatureLifecycleListenerProvider) {
    return new LaunchManagerImpl_MembersInjector(
        mMShopFeatureManagerProvider,
        mMetricsHelperProvider,
        mDebugSettingsProvider,
        mDebugUtilsProvider,
        mDebuggabilityProvider,
        mReactInstanceManagerFactoryProvider,
        mSsnapFeatureLifecycleListenerProvider);
  }

  @Override
  public void injectMembers(LaunchManagerImpl instance) {
    // Null is rejected before any provider is called, so no dependency is obtained for a failed
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mMShopFeatureManager = mMShopFeatureManagerProvider.get();
    instance.mMetricsHelper = mMetricsHelperProvider.get();
    instance.mDebugSettings = mDebugSettingsProvider.get();
    // DoubleCheck.lazy does not call the provider now. The first get() on the returned Lazy calls
    // it once and caches the result, and later get() calls return that same object. DebugUtils is
    // therefore never built unless setCdnUriOverride performs a reset.
    instance.mDebugUtils = DoubleCheck.lazy(mDebugUtilsProvider);
    instance.mDebuggability = mDebuggabilityProvider.get();
    instance.mReactInstanceManagerFactory = mReactInstanceManagerFactoryProvider.get();
    // The default listener is fetched once here, so every listener-less overload of this instance
    // passes the same object.
    instance.mSsnapFeatureLifecycleListener = mSsnapFeatureLifecycleListenerProvider.get();
  }

  /**
   * The static setters have no null check. A null instance throws NullPointerException at the
   * field write, after the provider has already been called.
   */
  public static void injectMMShopFeatureManager(
      LaunchManagerImpl instance, Provider<MShopFeatureManager> mMShopFeatureManagerProvider) {
    instance.mMShopFeatureManager = mMShopFeatureManagerProvider.get();
  }

  public static void injectMMetricsHelper(
      LaunchManagerImpl instance, Provider<SsnapMetricsHelper> mMetricsHelperProvider) {
    instance.mMetricsHelper = mMetricsHelperProvider.get();
  }

  public static void injectMDebugSettings(
      LaunchManagerImpl instance, Provider<DebugSettings> mDebugSettingsProvider) {
    instance.mDebugSettings = mDebugSettingsProvider.get();
  }

  public static void injectMDebugUtils(
      LaunchManagerImpl instance, Provider<DebugUtils> mDebugUtilsProvider) {
    // Each call installs a new, unresolved lazy wrapper, so any DebugUtils cached by a previous
    // wrapper is no longer used.
    instance.mDebugUtils = DoubleCheck.lazy(mDebugUtilsProvider);
  }

  public static void injectMDebuggability(
      LaunchManagerImpl instance, Provider<Debuggability> mDebuggabilityProvider) {
    instance.mDebuggability = mDebuggabilityProvider.get();
  }

  public static void injectMReactInstanceManagerFactory(
      LaunchManagerImpl instance,
      Provider<ReactInstanceManagerFactory> mReactInstanceManagerFactoryProvider) {
    instance.mReactInstanceManagerFactory = mReactInstanceManagerFactoryProvider.get();
  }

  public static void injectMSsnapFeatureLifecycleListener(
      LaunchManagerImpl instance,
      Provider<SsnapFeatureLifecycleListener> mSsnapFeatureLifecycleListenerProvider) {
    // Replacing the default listener here affects only launches made after this call; listeners
    // already registered per feature stay in the singleton.
    instance.mSsnapFeatureLifecycleListener = mSsnapFeatureLifecycleListenerProvider.get();
  }
}
