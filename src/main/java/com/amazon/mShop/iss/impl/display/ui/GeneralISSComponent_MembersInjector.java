/*
 * Fills GeneralISSComponent's logger field from a Provider when the component's constructor
 * requests injection.
 */
package com.amazon.mShop.iss.impl.display.ui;

import com.amazon.mShop.iss.impl.log.api.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralISSComponent_MembersInjector implements MembersInjector<GeneralISSComponent> {
  private final Provider<Logger> loggerProvider;

    public GeneralISSComponent_MembersInjector(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;  }

    public static MembersInjector<GeneralISSComponent> create(Provider<Logger> loggerProvider) {
    return new GeneralISSComponent_MembersInjector(loggerProvider);}

    @Override
    public void injectMembers(GeneralISSComponent instance) {
    if (instance == null) {
      // Injecting into null fails right away instead of later.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on each injection, so whether components share a Logger depends on the
    // provider's binding.
    instance.logger = loggerProvider.get();
  }
}
