/*
 * Copies a logger from a Dagger provider into the action row builder's package-private field.
 * create builds the injector, and each injectMembers call does the copy.
 */
package com.amazon.mShop.iss.impl.display.ui;

import com.amazon.mShop.iss.impl.log.api.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets the action row builder's logger.
 */
public final class ActionViewBuilder_MembersInjector implements MembersInjector<ActionViewBuilder> {
    private final Provider<Logger> loggerProvider;

    public ActionViewBuilder_MembersInjector(final Provider<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    public static MembersInjector<ActionViewBuilder> create(final Provider<Logger> loggerProvider) {
        return new ActionViewBuilder_MembersInjector(loggerProvider);
    }

    @Override
    public void injectMembers(final ActionViewBuilder instance) {
        if (instance == null) {
            // Rejects a null target before the provider is asked for anything.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls get() on every injection; sharing depends on the provider's scope.
        instance.logger = loggerProvider.get();
    }
}
