/*
 * Dagger members injector that sets a PublicURLProcessor's mLocalization from its provider; since
 * it targets the base class, it also accepts any subclass instance, such as the URL processors in
 * this package, and sets that inherited field.
 */
package com.amazon.mShop.publicurl;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicURLProcessor_MembersInjector implements MembersInjector<PublicURLProcessor> {
    private final Provider<Localization> mLocalizationProvider;

    public PublicURLProcessor_MembersInjector(Provider<Localization> mLocalizationProvider) {
        assert mLocalizationProvider != null;
        this.mLocalizationProvider = mLocalizationProvider;
    }

    public static MembersInjector<PublicURLProcessor> create(Provider<Localization> mLocalizationProvider) {
        return new PublicURLProcessor_MembersInjector(mLocalizationProvider);
    }

    @Override
    public void injectMembers(PublicURLProcessor publicURLProcessor) {
        // Null targets fail fast with a NullPointerException before the provider is consulted.
        if (publicURLProcessor == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked on every injectMembers call, replacing any earlier value.
        publicURLProcessor.mLocalization = this.mLocalizationProvider.get();
    }
}
