/*
 * Fills two fields of an AmazonKindleProxy, its FireDeviceContextService and its Localization,
 * from Dagger providers held since construction. create only wraps the constructor, and
 * injectMembers takes one value from each provider and writes them onto the target in that order.
 */
package com.amazon.mShop.details;

import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AmazonKindleProxy_MembersInjector implements MembersInjector<AmazonKindleProxy> {
    private final Provider<FireDeviceContextService> mFireDeviceContextServiceProvider;
    private final Provider<Localization> mLocalizationProvider;

    public AmazonKindleProxy_MembersInjector(Provider<FireDeviceContextService> fireDeviceContextServiceProvider, Provider<Localization> localizationProvider) {
        // These asserts check only when assertions are enabled; otherwise a null provider is
        // stored and the get call in injectMembers throws NullPointerException.
        assert fireDeviceContextServiceProvider != null;
        this.mFireDeviceContextServiceProvider = fireDeviceContextServiceProvider;
        assert localizationProvider != null;
        this.mLocalizationProvider = localizationProvider;
    }

    public static MembersInjector<AmazonKindleProxy> create(Provider<FireDeviceContextService> fireDeviceContextServiceProvider, Provider<Localization> localizationProvider) {
        return new AmazonKindleProxy_MembersInjector(fireDeviceContextServiceProvider, localizationProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(AmazonKindleProxy amazonKindleProxy) {
        // Null targets are rejected with NullPointerException before any provider is asked for a
        // value.
        if (amazonKindleProxy != null) {
            amazonKindleProxy.mFireDeviceContextService = this.mFireDeviceContextServiceProvider.get();
            amazonKindleProxy.mLocalization = this.mLocalizationProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
