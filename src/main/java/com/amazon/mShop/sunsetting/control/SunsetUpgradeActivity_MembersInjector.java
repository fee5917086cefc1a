/*
 * Sets the localization field of a SunsetUpgradeActivity from a stored provider. The activity's
 * onCreate reads that field right after its inject call to get the current marketplace, so
 * injection must come first.
 */
package com.amazon.mShop.sunsetting.control;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SunsetUpgradeActivity_MembersInjector implements MembersInjector<SunsetUpgradeActivity> {

    public static MembersInjector<SunsetUpgradeActivity> create(Provider<Localization> mLocalizationProvider) {
        return new SunsetUpgradeActivity_MembersInjector(mLocalizationProvider);
    }

    private final Provider<Localization> mLocalizationProvider;

    public SunsetUpgradeActivity_MembersInjector(Provider<Localization> mLocalizationProvider) {
        assert mLocalizationProvider != null;
        this.mLocalizationProvider = mLocalizationProvider;
    }

    @Override
    public void injectMembers(SunsetUpgradeActivity instance) {
        // A null instance is rejected with NullPointerException before the provider is asked, so
        // no value is fetched for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mLocalization = mLocalizationProvider.get();
    }
}
