/*
 * Sets EnvironmentModule's single injected field, mDebuggability, from a provider whose get() is
 * called on every injection.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.mobile.ssnap.debug.Debuggability;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnvironmentModule_MembersInjector implements MembersInjector<EnvironmentModule> {
  private final Provider<Debuggability> mDebuggabilityProvider;

  public EnvironmentModule_MembersInjector(Provider<Debuggability> mDebuggabilityProvider) {
    this.mDebuggabilityProvider = mDebuggabilityProvider;
  }

  public static MembersInjector<EnvironmentModule> create(
      Provider<Debuggability> mDebuggabilityProvider) {
    return new EnvironmentModule_MembersInjector(mDebuggabilityProvider);
  }

  @Override
  public void injectMembers(EnvironmentModule instance) {
    // A null target is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDebuggability = mDebuggabilityProvider.get();
  }

  /**
   * Sets the same field as injectMembers, but without the null check.
   */
  public static void injectMDebuggability(
      EnvironmentModule instance, Provider<Debuggability> mDebuggabilityProvider) {
    instance.mDebuggability = mDebuggabilityProvider.get();
  }
}
