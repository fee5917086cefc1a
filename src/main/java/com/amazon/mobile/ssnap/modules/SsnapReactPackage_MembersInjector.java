/*
 * Sets SsnapReactPackage's Debuggability field from a Provider, calling get() once per
 * injectMembers call; a null instance throws NullPointerException before the provider is used. The
 * static create method matches the constructor, and injectMDebuggability sets the field without a
 * null check.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.mobile.ssnap.debug.Debuggability;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SsnapReactPackage_MembersInjector implements MembersInjector<SsnapReactPackage> {
  private final Provider<Debuggability> mDebuggabilityProvider;

  public SsnapReactPackage_MembersInjector(Provider<Debuggability> mDebuggabilityProvider) {
    this.mDebuggabilityProvider = mDebuggabilityProvider;
  }

  @Override
  public void injectMembers(SsnapReactPackage instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDebuggability = mDebuggabilityProvider.get();
  }

  public static MembersInjector<SsnapReactPackage> create(
      Provider<Debuggability> mDebuggabilityProvider) {
    return new SsnapReactPackage_MembersInjector(mDebuggabilityProvider);
  }

  public static void injectMDebuggability(
      SsnapReactPackage instance, Provider<Debuggability> mDebuggabilityProvider) {
    instance.mDebuggability = mDebuggabilityProvider.get();
  }
}
