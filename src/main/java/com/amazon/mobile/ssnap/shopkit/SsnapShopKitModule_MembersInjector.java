/*
 * Fills the eight @Inject fields of SsnapShopKitModule. It keeps one javax.inject Provider per
 * field and, on injectMembers, calls get() on each one and assigns the result straight into the
 * module's package-visible fields. The static inject methods do the same for a single field from a
 * provider passed in by the caller. They are independent of the held providers. The module's
 * fields are usable by providesSsnapService and initialize only after injection has run.
 */
package com.amazon.mobile.ssnap.shopkit;

import android.app.Application;

import com.amazon.mobile.ssnap.api.DispatcherImpl;
import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.api.LinkManager;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.startup.StartupTasksRegistration;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SsnapShopKitModule_MembersInjector
    implements MembersInjector<SsnapShopKitModule> {
  /**
   * Each provider field maps one-to-one onto the same-named field of SsnapShopKitModule; none is
   * ever reassigned after construction.
   */
  private final Provider<Application> mApplicationProvider;

  private final Provider<Availability> mAvailabilityProvider;

  private final Provider<Debuggability> mDebuggabilityProvider;

  private final Provider<LaunchManager> mLaunchManagerProvider;

  private final Provider<LinkManager> mLinkManagerProvider;

  private final Provider<DispatcherImpl> mDispatcherProvider;

  private final Provider<SsnapPlatform> mSsnapPlatformProvider;

  private final Provider<StartupTasksRegistration> mStartupTasksRegistrationProvider;

  public SsnapShopKitModule_MembersInjector(
      Provider<Application> mApplicationProvider,
      Provider<Availability> mAvailabilityProvider,
      Provider<Debuggability> mDebuggabilityProvider,
      Provider<LaunchManager> mLaunchManagerProvider,
      Provider<LinkManager> mLinkManagerProvider,
      Provider<DispatcherImpl> mDispatcherProvider,
      Provider<SsnapPlatform> mSsnapPlatformProvider,
      Provider<StartupTasksRegistration> mStartupTasksRegistrationProvider) {
    // These null checks run only when Java assertions are enabled. Otherwise a null provider is
    // stored and fails later with a NullPointerException when injectMembers calls get() on it.
    assert mApplicationProvider != null;
    this.mApplicationProvider = mApplicationProvider;
    assert mAvailabilityProvider != null;
    this.mAvailabilityProvider = mAvailabilityProvider;
    assert mDebuggabilityProvider != null;
    this.mDebuggabilityProvider = mDebuggabilityProvider;
    assert mLaunchManagerProvider != null;
    this.mLaunchManagerProvider = mLaunchManagerProvider;
    assert mLinkManagerProvider != null;
    this.mLinkManagerProvider = mLinkManagerProvider;
    assert mDispatcherProvider != null;
    this.mDispatcherProvider = mDispatcherProvider;
    assert mSsnapPlatformProvider != null;
    this.mSsnapPlatformProvider = mSsnapPlatformProvider;
    assert mStartupTasksRegistrationProvider != null;
    this.mStartupTasksRegistrationProvider = mStartupTasksRegistrationProvider;
  }

  /**
   * Static entry point equivalent to the constructor, returning the instance as the
   * MembersInjector interface type.
   */
  public static MembersInjector<SsnapShopKitModule> create(
      Provider<Application> mApplicationProvider,
      Provider<Availability> mAvailabilityProvider,
      Provider<Debuggability> mDebuggabilityProvider,
      Provider<LaunchManager> mLaunchManagerProvider,
      Provider<LinkManager> mLinkManagerProvider,
      Provider<DispatcherImpl> mDispatcherProvider,
      Provider<SsnapPlatform> mSsnapPlatformProvider,
      Provider<StartupTasksRegistration> mStartupTasksRegistrationProvider) {
    return new SsnapShopKitModule_MembersInjector(
        mApplicationProvider,
        mAvailabilityProvider,
        mDebuggabilityProvider,
        mLaunchManagerProvider,
        mLinkManagerProvider,
        mDispatcherProvider,
        mSsnapPlatformProvider,
        mStartupTasksRegistrationProvider);
  }

  /**
   * A null target is rejected before any provider is called. The fields are then set in
   * declaration order. If one get() throws, the fields before it stay assigned and the rest keep
   * their old values. Whether get() returns a fresh or a shared object depends on the supplied
   * provider, not on this class.
   */
  @Override
  public void injectMembers(SsnapShopKitModule instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApplication = mApplicationProvider.get();
    instance.mAvailability = mAvailabilityProvider.get();
    instance.mDebuggability = mDebuggabilityProvider.get();
    instance.mLaunchManager = mLaunchManagerProvider.get();
    instance.mLinkManager = mLinkManagerProvider.get();
    instance.mDispatcher = mDispatcherProvider.get();
    instance.mSsnapPlatform = mSsnapPlatformProvider.get();
    instance.mStartupTasksRegistration = mStartupTasksRegistrationProvider.get();
  }

  /**
   * Sets only mApplication from the given provider. There is no null check, so a null instance
   * fails at the assignment with a NullPointerException.
   */
  public static void injectMApplication(
      SsnapShopKitModule instance, Provider<Application> mApplicationProvider) {
    instance.mApplication = mApplicationProvider.get();
  }

  public static void injectMAvailability(
      SsnapShopKitModule instance, Provider<Availability> mAvailabilityProvider) {
    instance.mAvailability = mAvailabilityProvider.get();
  }

  public static void injectMDebuggability(
      SsnapShopKitModule instance, Provider<Debuggability> mDebuggabilityProvider) {
    instance.mDebuggability = mDebuggabilityProvider.get();
  }

  public static void injectMLaunchManager(
      SsnapShopKitModule instance, Provider<LaunchManager> mLaunchManagerProvider) {
    instance.mLaunchManager = mLaunchManagerProvider.get();
  }

  public static void injectMLinkManager(
      SsnapShopKitModule instance, Provider<LinkManager> mLinkManagerProvider) {
    instance.mLinkManager = mLinkManagerProvider.get();
  }

  public static void injectMDispatcher(
      SsnapShopKitModule instance, Provider<DispatcherImpl> mDispatcherProvider) {
    instance.mDispatcher = mDispatcherProvider.get();
  }

  public static void injectMSsnapPlatform(
      SsnapShopKitModule instance, Provider<SsnapPlatform> mSsnapPlatformProvider) {
    instance.mSsnapPlatform = mSsnapPlatformProvider.get();
  }

  /**
   * Same single-field pattern as the other static injectors. It does not trigger
   * registerStartupTasks; that only happens in SsnapShopKitModule.initialize.
   */
  public static void injectMStartupTasksRegistration(
      SsnapShopKitModule instance, Provider<StartupTasksRegistration> mStartupTasksRegistrationProvider) {
    instance.mStartupTasksRegistration = mStartupTasksRegistrationProvider.get();
  }
}
