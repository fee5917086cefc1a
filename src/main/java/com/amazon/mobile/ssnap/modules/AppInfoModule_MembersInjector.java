/*
 * Dagger members injector that sets the mSsnapPlatform field of an AppInfoModule from a provider.
 * The provider is queried on every injectMembers call. A null target is rejected with a
 * NullPointerException before any field is touched.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppInfoModule_MembersInjector implements MembersInjector<AppInfoModule> {
  private final Provider<SsnapPlatform> mSsnapPlatformProvider;

  public AppInfoModule_MembersInjector(Provider<SsnapPlatform> mSsnapPlatformProvider) {
    this.mSsnapPlatformProvider = mSsnapPlatformProvider;
  }

  public static MembersInjector<AppInfoModule> create(Provider<SsnapPlatform> mSsnapPlatformProvider) {
    return new AppInfoModule_MembersInjector(mSsnapPlatformProvider);
  }

  @Override
  public void injectMembers(AppInfoModule instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSsnapPlatform = mSsnapPlatformProvider.get();
  }
}
