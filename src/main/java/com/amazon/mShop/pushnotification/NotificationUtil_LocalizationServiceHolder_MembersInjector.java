/*
 * Sets the Localization field on the nested NotificationUtil.LocalizationServiceHolder type. It
 * pulls one value from the stored Provider each time injectMembers runs.
 */
package com.amazon.mShop.pushnotification;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationUtil_LocalizationServiceHolder_MembersInjector implements MembersInjector<com.amazon.mShop.pushnotification.NotificationUtil.LocalizationServiceHolder> {

    @SuppressWarnings("unused")
    private final Provider<Localization> mLocalizationProvider;

    /**
     * The guard is an assert, so it is skipped unless assertions are enabled. A null provider
     * would then surface only as a NullPointerException at get().
     */
    public NotificationUtil_LocalizationServiceHolder_MembersInjector(Provider<Localization> _mLocalizationProvider) {
        assert _mLocalizationProvider != null;
        this.mLocalizationProvider = _mLocalizationProvider;
    }

    public static MembersInjector<com.amazon.mShop.pushnotification.NotificationUtil.LocalizationServiceHolder> create(Provider<Localization> _mLocalizationProvider) {
        return new NotificationUtil_LocalizationServiceHolder_MembersInjector(_mLocalizationProvider);
    }

    @Override
    public void injectMembers(com.amazon.mShop.pushnotification.NotificationUtil.LocalizationServiceHolder instance) {
        // Rejects a null holder with a NullPointerException before anything is read from the
        // provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // This is a direct field write, so renaming the field or making it private in the holder
        // breaks this line.
        instance.mLocalization = mLocalizationProvider.get();
    }

}
