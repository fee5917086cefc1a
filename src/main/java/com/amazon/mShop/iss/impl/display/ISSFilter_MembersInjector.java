/*
 * Fills ISSFilter's injected logger field from a Provider given at construction; create is a
 * static factory for the same injector.
 */
package com.amazon.mShop.iss.impl.display;

import com.amazon.mShop.iss.impl.log.api.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ISSFilter_MembersInjector implements MembersInjector<ISSFilter> {
  private final Provider<Logger> loggerProvider;

  public ISSFilter_MembersInjector(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<ISSFilter> create(Provider<Logger> loggerProvider) {
    return new ISSFilter_MembersInjector(loggerProvider);
  }

  @Override
  public void injectMembers(ISSFilter instance) {
    // A null instance fails immediately rather than leaving a logger unset.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
  }

}
