/*
 * Sets the localization field of a SunsetJsonParser from a provider held since construction. Each
 * injectMembers call asks the provider again, so a parser must be injected before getBlackDaysList
 * reads that field.
 */
package com.amazon.mShop.sunsetting.control;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SunsetJsonParser_MembersInjector implements MembersInjector<SunsetJsonParser> {

    public static MembersInjector<SunsetJsonParser> create(Provider<Localization> mLocalizationServiceProvider) {
        return new SunsetJsonParser_MembersInjector(mLocalizationServiceProvider);
    }

    private final Provider<Localization> mLocalizationServiceProvider;

    public SunsetJsonParser_MembersInjector(Provider<Localization> mLocalizationServiceProvider) {
        // The assert only runs when assertions are enabled; otherwise a null provider is stored
        // and fails later, in injectMembers.
        assert mLocalizationServiceProvider != null;
        this.mLocalizationServiceProvider = mLocalizationServiceProvider;
    }

    @Override
    public void injectMembers(SunsetJsonParser instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mLocalizationService = mLocalizationServiceProvider.get();
    }
}
