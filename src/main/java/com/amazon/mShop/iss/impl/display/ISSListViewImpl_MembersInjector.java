/*
 * Fills the injected logger field of ISSListViewImpl from the Provider passed at construction; the
 * static create method builds the same injector around a given Provider.
 */
package com.amazon.mShop.iss.impl.display;

import com.amazon.mShop.iss.impl.log.api.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ISSListViewImpl_MembersInjector implements MembersInjector<ISSListViewImpl> {
  private final Provider<Logger> loggerProvider;

  public ISSListViewImpl_MembersInjector(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<ISSListViewImpl> create(Provider<Logger> loggerProvider) {
    return new ISSListViewImpl_MembersInjector(loggerProvider);
  }

  @Override
  public void injectMembers(ISSListViewImpl instance) {
    // Rejects a null target with NullPointerException before touching the Provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
  }

}
