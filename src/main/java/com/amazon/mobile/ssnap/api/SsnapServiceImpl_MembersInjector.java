/*
 * Fills the seven injected fields of SsnapServiceImpl from Dagger providers. The providers are
 * captured once at construction, either directly or through create. Each injectMembers call pulls
 * a value from every provider and writes it into the matching package-private field. The static
 * inject methods each set a single field from a given provider and leave the others untouched.
 * Whether two calls get the same object or a new one depends on how each provider is bound, not on
 * this class.
 */
package com.amazon.mobile.ssnap.api;

import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.prefetch.PrefetchManagerImpl;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SsnapServiceImpl_MembersInjector implements MembersInjector<SsnapServiceImpl> {
  /**
   * There is one provider per injected field of the service; all seven are set together in the
   * constructor and never reassigned.
   */
  private final Provider<Availability> mAvailabilityProvider;
  private final Provider<Debuggability> mDebugabbilityProvider;
  private final Provider<LaunchManager> mLaunchManagerProvider;
  private final Provider<LinkManager> mLinkManagerProvider;

  private final Provider<DispatcherImpl> mDispatcherProvider;

  private final Provider<SsnapPlatform> mSsnapPlatformProvider;

  private final Provider<PrefetchManagerImpl> mPrefetchManagerProvider;

  public SsnapServiceImpl_MembersInjector(
      Provider<Availability> mAvailabilityProvider,
      Provider<Debuggability> mDebugabbilityProvider,
      Provider<LaunchManager> mLaunchManagerProvider,
      Provider<LinkManager> mLinkManagerProvider,
      Provider<DispatcherImpl> mDispatcherProvider,
      Provider<SsnapPlatform> mSsnapPlatformProvider,
      Provider<PrefetchManagerImpl> mPrefetchManagerProvider) {
    this.mAvailabilityProvider = mAvailabilityProvider;
    this.mDebugabbilityProvider = mDebugabbilityProvider;
    this.mLaunchManagerProvider = mLaunchManagerProvider;
    this.mLinkManagerProvider = mLinkManagerProvider;
    this.mDispatcherProvider = mDispatcherProvider;
    this.mSsnapPlatformProvider = mSsnapPlatformProvider;
    this.mPrefetchManagerProvider = mPrefetchManagerProvider;
  }

  /**
   * Static factory that returns a new injector over the given providers, taking them in the same
   * order as the constructor.
   */
  public static MembersInjector<SsnapServiceImpl> create(
      Provider<Availability> mAvailabilityProvider,
      Provider<Debuggability> mDebugabbilityProvider,
      Provider<LaunchManager> mLaunchManagerProvider,
      Provider<LinkManager> mLinkManagerProvider,
      Provider<DispatcherImpl> mDispatcherProvider,
      Provider<SsnapPlatform> mSsnapPlatformProvider,
      Provider<PrefetchManagerImpl> mPrefetchManagerProvider) {
    return new SsnapServiceImpl_MembersInjector(
        mAvailabilityProvider,
        mDebugabbilityProvider,
        mLaunchManagerProvider,
        mLinkManagerProvider,
        mDispatcherProvider,
        mSsnapPlatformProvider,
        mPrefetchManagerProvider);
  }

  @Override
  public void injectMembers(SsnapServiceImpl instance) {
    // A null target fails here, before any provider is asked for a value, so a bad call triggers
    // no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order, with one get() per provider per call; if a provider
    // throws, the fields before it stay set and the rest keep their old values.
    instance.mAvailability = mAvailabilityProvider.get();
    instance.mDebugabbility = mDebugabbilityProvider.get();
    instance.mLaunchManager = mLaunchManagerProvider.get();
    instance.mLinkManager = mLinkManagerProvider.get();
    instance.mDispatcher = mDispatcherProvider.get();
    instance.mSsnapPlatform = mSsnapPlatformProvider.get();
    instance.mPrefetchManager = mPrefetchManagerProvider.get();
  }

  /**
   * Unlike injectMembers, there is no null check here, so a null instance throws
   * NullPointerException only after the provider has been called.
   */
  public static void injectMAvailability(
      SsnapServiceImpl instance, Provider<Availability> mAvailabilityProvider) {
    instance.mAvailability = mAvailabilityProvider.get();
  }

  public static void injectMDebugabbility(
      SsnapServiceImpl instance, Provider<Debuggability> mDebugabbilityProvider) {
    instance.mDebugabbility = mDebugabbilityProvider.get();
  }

  public static void injectMLaunchManager(
      SsnapServiceImpl instance, Provider<LaunchManager> mLaunchManagerProvider) {
    instance.mLaunchManager = mLaunchManagerProvider.get();
  }

  public static void injectMLinkManager(
      SsnapServiceImpl instance, Provider<LinkManager> mLinkManagerProvider) {
    instance.mLinkManager = mLinkManagerProvider.get();
  }

  public static void injectMDispatcher(
      SsnapServiceImpl instance, Provider<DispatcherImpl> mDispatcherProvider) {
    instance.mDispatcher = mDispatcherProvider.get();
  }

  public static void injectMSsnapPlatform(
      SsnapServiceImpl instance, Provider<SsnapPlatform> mSsnapPlatformProvider) {
    instance.mSsnapPlatform = mSsnapPlatformProvider.get();
  }

  public static void injectMPrefetchManager(
      SsnapServiceImpl instance, Provider<PrefetchManagerImpl> mPrefetchManagerProvider) {
    instance.mPrefetchManager = mPrefetchManagerProvider.get();
  }
}
