/*
 * Dagger members injector for SsnapPrefetchingManager. It holds a provider for the optional SSNAP
 * service. On injectMembers it asks that provider for a value and writes the value into the
 * instance's mSsnapService field.
 */
package com.amazon.retailsearch.ssnap;

import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.OptionalService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SsnapPrefetchingManager_MembersInjector
    implements MembersInjector<SsnapPrefetchingManager> {
  private final Provider<OptionalService<SsnapService>> mSsnapServiceProvider;

  public SsnapPrefetchingManager_MembersInjector(Provider<OptionalService<SsnapService>> mSsnapServiceProvider) {
    assert mSsnapServiceProvider != null;
    this.mSsnapServiceProvider = mSsnapServiceProvider;
  }

  public static MembersInjector<SsnapPrefetchingManager> create(Provider<OptionalService<SsnapService>> mSsnapServiceProvider) {
      return new SsnapPrefetchingManager_MembersInjector(mSsnapServiceProvider);
  }

  @Override
  public void injectMembers(SsnapPrefetchingManager instance) {
    // A null target is rejected with NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSsnapService = mSsnapServiceProvider.get();
  }

  /**
   * Static form that injects only this field from the given provider, without going through an
   * injector instance.
   */
  public static void injectMSsnapService(SsnapPrefetchingManager instance, Provider<OptionalService<SsnapService>> mSsnapServiceProvider) {
    instance.mSsnapService = mSsnapServiceProvider.get();
  }
}
