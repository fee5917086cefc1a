/*
 * Fills the Localization field of a CookieBridge.ShopKitServiceHolder through Dagger's
 * MembersInjector contract: create or the constructor keeps a Provider, and each injectMembers
 * call asks that Provider for a value and writes it into the holder's field.
 */
package com.amazon.mShop.net;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CookieBridge_ShopKitServiceHolder_MembersInjector
        implements MembersInjector<CookieBridge.ShopKitServiceHolder> {
    private final Provider<Localization> mLocalizationProvider;

    public CookieBridge_ShopKitServiceHolder_MembersInjector(
            Provider<Localization> mLocalizationProvider) {
        assert mLocalizationProvider != null;
        this.mLocalizationProvider = mLocalizationProvider;
    }

    public static MembersInjector<CookieBridge.ShopKitServiceHolder> create(
            Provider<Localization> mLocalizationProvider) {
        return new CookieBridge_ShopKitServiceHolder_MembersInjector(mLocalizationProvider);
    }

    @Override
    public void injectMembers(CookieBridge.ShopKitServiceHolder instance) {
        if (instance == null) {
            // A null target is refused up front, before the provider is asked for anything.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mLocalization = mLocalizationProvider.get();
    }
}
