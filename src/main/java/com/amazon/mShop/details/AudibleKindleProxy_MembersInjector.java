/*
 * Assigns a FireDeviceContextService to an AudibleKindleProxy through Dagger: the provider given
 * to create or the constructor is kept, and each injectMembers call takes a value from it and
 * stores it in the proxy's field.
 */
package com.amazon.mShop.details;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudibleKindleProxy_MembersInjector implements MembersInjector<AudibleKindleProxy> {
    private final Provider<FireDeviceContextService> mFireDeviceContextServiceProvider;

    public AudibleKindleProxy_MembersInjector(Provider<FireDeviceContextService> provider) {
        assert provider != null;
        this.mFireDeviceContextServiceProvider = provider;
    }

    public static MembersInjector<AudibleKindleProxy> create(Provider<FireDeviceContextService> provider) {
        return new AudibleKindleProxy_MembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(AudibleKindleProxy audibleKindleProxy) {
        // Passing null throws NullPointerException, and the provider is not consulted in that
        // case.
        if (audibleKindleProxy != null) {
            audibleKindleProxy.mFireDeviceContextService = this.mFireDeviceContextServiceProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
