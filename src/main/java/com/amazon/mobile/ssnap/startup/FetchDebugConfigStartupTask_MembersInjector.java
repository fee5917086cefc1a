/*
 * Fills the three @Inject fields of FetchDebugConfigStartupTask. injectMembers calls get() on each
 * held provider and assigns the results. The static inject methods set one field from a
 * caller-supplied provider. applyTimed reads mDebuggability and mDebugConfigOverrides, so all
 * three fields must be set before it runs.
 */
package com.amazon.mobile.ssnap.startup;

import android.app.Application;

import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.debugsdk.DebugConfigOverridesHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchDebugConfigStartupTask_MembersInjector
    implements MembersInjector<FetchDebugConfigStartupTask> {
  private final Provider<DebugConfigOverridesHandler> mDebugConfigOverridesProvider;

  private final Provider<Debuggability> mDebuggabilityProvider;

  private final Provider<Application> mApplicationProvider;

  public FetchDebugConfigStartupTask_MembersInjector(
      Provider<DebugConfigOverridesHandler> mDebugConfigOverridesProvider,
      Provider<Debuggability> mDebuggabilityProvider,
      Provider<Application> mApplicationProvider) {
    // These null checks only run with Java assertions enabled. Without them, a null provider
    // surfaces as a NullPointerException inside injectMembers.
    assert mDebugConfigOverridesProvider != null;
    this.mDebugConfigOverridesProvider = mDebugConfigOverridesProvider;
    assert mDebuggabilityProvider != null;
    this.mDebuggabilityProvider = mDebuggabilityProvider;
    assert mApplicationProvider != null;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<FetchDebugConfigStartupTask> create(
      Provider<DebugConfigOverridesHandler> mDebugConfigOverridesProvider,
      Provider<Debuggability> mDebuggabilityProvider,
      Provider<Application> mApplicationProvider) {
    return new FetchDebugConfigStartupTask_MembersInjector(
        mDebugConfigOverridesProvider, mDebuggabilityProvider, mApplicationProvider);
  }

  /**
   * Rejects a null task up front. It then assigns the fields in the order overrides handler,
   * debuggability, application. If a get() call throws, the fields assigned before it keep their
   * new values.
   */
  @Override
  public void injectMembers(FetchDebugConfigStartupTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDebugConfigOverrides = mDebugConfigOverridesProvider.get();
    instance.mDebuggability = mDebuggabilityProvider.get();
    instance.mApplication = mApplicationProvider.get();
  }

  /**
   * Sets mDebugConfigOverrides alone. A null instance or provider fails with a
   * NullPointerException at this line.
   */
  public static void injectMDebugConfigOverrides(
      FetchDebugConfigStartupTask instance,
      Provider<DebugConfigOverridesHandler> mDebugConfigOverridesProvider) {
    instance.mDebugConfigOverrides = mDebugConfigOverridesProvider.get();
  }

  public static void injectMDebuggability(
      FetchDebugConfigStartupTask instance, Provider<Debuggability> mDebuggabilityProvider) {
    instance.mDebuggability = mDebuggabilityProvider.get();
  }

  public static void injectMApplication(
      FetchDebugConfigStartupTask instance, Provider<Application> mApplicationProvider) {
    instance.mApplication = mApplicationProvider.get();
  }
}
