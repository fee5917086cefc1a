/*
 * Dagger members injector that fills a PublicURLActivity's mLocalization and
 * mMarketplaceSwitchUtil fields from two stored providers. create() builds the injector and
 * injectMembers performs the assignment, so those fields hold values only after injectMembers has
 * run on the activity.
 */
package com.amazon.mShop.publicurl;

import com.amazon.mShop.localization.MarketplaceSwitchUtil;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicURLActivity_MembersInjector implements MembersInjector<PublicURLActivity> {
    private final Provider<Localization> mLocalizationProvider;
    private final Provider<MarketplaceSwitchUtil> mMarketplaceSwitchUtilProvider;

    public PublicURLActivity_MembersInjector(Provider<Localization> mLocalizationProvider, Provider<MarketplaceSwitchUtil> mMarketplaceSwitchUtilProvider) {
        assert mLocalizationProvider != null;
        this.mLocalizationProvider = mLocalizationProvider;
        assert mMarketplaceSwitchUtilProvider != null;
        this.mMarketplaceSwitchUtilProvider = mMarketplaceSwitchUtilProvider;
    }

    public static MembersInjector<PublicURLActivity> create(Provider<Localization> mLocalizationProvider, Provider<MarketplaceSwitchUtil> mMarketplaceSwitchUtilProvider) {
        return new PublicURLActivity_MembersInjector(mLocalizationProvider, mMarketplaceSwitchUtilProvider);
    }

    @Override
    public void injectMembers(PublicURLActivity publicURLActivity) {
        // A null target is rejected with a NullPointerException before either provider is queried.
        if (publicURLActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Both values are fetched fresh from the providers on each call, so injecting the same
        // activity again overwrites both fields.
        publicURLActivity.mLocalization = this.mLocalizationProvider.get();
        publicURLActivity.mMarketplaceSwitchUtil = this.mMarketplaceSwitchUtilProvider.get();
    }
}
