/*
 * Supplies a PFENotificationService with its Localization. The Provider passed at construction is
 * kept, and get() is called on it once for each injectMembers call.
 */
package com.amazon.mShop.pushnotification.service;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PFENotificationService_MembersInjector implements MembersInjector<com.amazon.mShop.pushnotification.service.PFENotificationService> {

    @SuppressWarnings("unused")
    private final Provider<Localization> mLocalizationProvider;

    /**
     * The null check is an assert and is skipped unless assertions are on. In that case a null
     * provider fails only later, at get().
     */
    public PFENotificationService_MembersInjector(Provider<Localization> _mLocalizationProvider) {
        assert _mLocalizationProvider != null;
        this.mLocalizationProvider = _mLocalizationProvider;
    }

    public static MembersInjector<com.amazon.mShop.pushnotification.service.PFENotificationService> create(Provider<Localization> _mLocalizationProvider) {
        return new PFENotificationService_MembersInjector(_mLocalizationProvider);
    }

    @Override
    public void injectMembers(com.amazon.mShop.pushnotification.service.PFENotificationService instance) {
        // A null service is rejected with a NullPointerException before the provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assigns the field directly, so it must remain non-private and in this package. Each call
        // may receive a different instance, depending on the binding's scope.
        instance.mLocalization = mLocalizationProvider.get();
    }

}
