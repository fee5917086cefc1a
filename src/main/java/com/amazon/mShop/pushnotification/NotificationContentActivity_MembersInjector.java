/*
 * Fills the Localization field of a NotificationContentActivity. The injector keeps the Provider
 * it was built with and asks it for a value once on each injectMembers call.
 */
package com.amazon.mShop.pushnotification;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationContentActivity_MembersInjector implements MembersInjector<com.amazon.mShop.pushnotification.NotificationContentActivity> {

    @SuppressWarnings("unused")
    private final Provider<Localization> mLocalizationProvider;

    /**
     * The null check is a Java assert, so it runs only when assertions are enabled. Otherwise a
     * null provider is stored and only fails when get() is called.
     */
    public NotificationContentActivity_MembersInjector(Provider<Localization> _mLocalizationProvider) {
        assert _mLocalizationProvider != null;
        this.mLocalizationProvider = _mLocalizationProvider;
    }

    public static MembersInjector<com.amazon.mShop.pushnotification.NotificationContentActivity> create(Provider<Localization> _mLocalizationProvider) {
        return new NotificationContentActivity_MembersInjector(_mLocalizationProvider);
    }

    @Override
    public void injectMembers(com.amazon.mShop.pushnotification.NotificationContentActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection asks the provider again, so calling injectMembers twice can assign a
        // different Localization, depending on how the binding is scoped.
        instance.mLocalization = mLocalizationProvider.get();
    }

}
