/*
 * Dagger members injector that fills an ISSLogger's logger field from a provider, calling the
 * provider once for each injectMembers call.
 */
package com.amazon.mShop.iss.impl.log;

import com.amazon.mShop.iss.impl.log.api.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ISSLogger_MembersInjector implements MembersInjector<ISSLogger> {

    private final Provider<Logger> loggerProvider;

    public ISSLogger_MembersInjector(Provider<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    public static MembersInjector<ISSLogger> create(
            Provider<Logger> loggerProvider) {
        return new ISSLogger_MembersInjector(loggerProvider);
    }

    @Override
    public void injectMembers(ISSLogger instance) {
        // A null target throws before the provider is asked for a logger.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.logger = loggerProvider.get();
        }
    }
}
