/*
 * Fills the SSNAP service field of a SsnapNavigationRequestHandler from a Dagger provider; create
 * only wraps the provider, and each injectMembers call reads a value from it.
 */
package com.amazon.mShop.mash.urlrules;

import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.OptionalService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SsnapNavigationRequestHandler_MembersInjector
    implements MembersInjector<SsnapNavigationRequestHandler> {
  private final Provider<OptionalService<SsnapService>> mSsnapServiceProvider;

  public SsnapNavigationRequestHandler_MembersInjector(
      Provider<OptionalService<SsnapService>> mSsnapServiceProvider) {
    // This check runs only when assertions are enabled.
    assert mSsnapServiceProvider != null;
    this.mSsnapServiceProvider = mSsnapServiceProvider;
  }

  public static MembersInjector<SsnapNavigationRequestHandler> create(
      Provider<OptionalService<SsnapService>> mSsnapServiceProvider) {
    return new SsnapNavigationRequestHandler_MembersInjector(mSsnapServiceProvider);
  }

  @Override
  public void injectMembers(SsnapNavigationRequestHandler instance) {
    // A null target fails before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field receives the OptionalService wrapper itself, not an unwrapped service.
    instance.mSsnapService = mSsnapServiceProvider.get();
  }
}
