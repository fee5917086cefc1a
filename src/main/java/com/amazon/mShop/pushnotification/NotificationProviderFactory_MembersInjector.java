/*
 * Gives a NotificationProviderFactory its FireDeviceContextService by copying one value out of the
 * Provider held since construction into the factory's field on each injectMembers call.
 */
package com.amazon.mShop.pushnotification;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationProviderFactory_MembersInjector implements MembersInjector<com.amazon.mShop.pushnotification.NotificationProviderFactory> {

    @SuppressWarnings("unused")
    private final Provider<FireDeviceContextService> mFireDeviceContextServiceProvider;

    /**
     * This runs only when Java assertions are enabled. With them off, a null provider is accepted
     * here and fails at get() during injection.
     */
    public NotificationProviderFactory_MembersInjector(Provider<FireDeviceContextService> _mFireDeviceContextServiceProvider) {
        assert _mFireDeviceContextServiceProvider != null;
        this.mFireDeviceContextServiceProvider = _mFireDeviceContextServiceProvider;
    }

    /**
     * A static factory that does the same as the constructor, so callers can depend on the
     * MembersInjector type.
     */
    public static MembersInjector<com.amazon.mShop.pushnotification.NotificationProviderFactory> create(Provider<FireDeviceContextService> _mFireDeviceContextServiceProvider) {
        return new NotificationProviderFactory_MembersInjector(_mFireDeviceContextServiceProvider);
    }

    @Override
    public void injectMembers(com.amazon.mShop.pushnotification.NotificationProviderFactory instance) {
        // A null target fails at once with a fixed message, before the provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The field is written directly, so it must stay non-private and be reachable from this
        // package.
        instance.mFireDeviceContextService = mFireDeviceContextServiceProvider.get();
    }

}
