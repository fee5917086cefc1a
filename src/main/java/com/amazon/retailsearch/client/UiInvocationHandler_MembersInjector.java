/*
 * Sets the RetailSearchAndroidPlatform field of a UiInvocationHandler from a Dagger provider.
 * invoke uses that field to post each proxied call, so the field must be set before any proxy
 * method is called. The type parameter only matches the handler's own.
 */
package com.amazon.retailsearch.client;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UiInvocationHandler_MembersInjector<T> implements MembersInjector<UiInvocationHandler<T>> {
    private final Provider<RetailSearchAndroidPlatform> platformProvider;

    public UiInvocationHandler_MembersInjector(Provider<RetailSearchAndroidPlatform> platformProvider) {
        this.platformProvider = platformProvider;
    }

    public static <T> MembersInjector<UiInvocationHandler<T>> create(Provider<RetailSearchAndroidPlatform> platformProvider) {
        return new UiInvocationHandler_MembersInjector<T>(platformProvider);
    }

    @Override
    public void injectMembers(UiInvocationHandler<T> instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The platform is taken from the provider at injection time.
        instance.platform = platformProvider.get();
    }

    /**
     * Static helper that sets the platform field from the given provider, with no null check of
     * its own.
     */
    public static <T> void injectPlatform(UiInvocationHandler<T> instance, Provider<RetailSearchAndroidPlatform> platformProvider) {
        instance.platform = platformProvider.get();
    }
}
