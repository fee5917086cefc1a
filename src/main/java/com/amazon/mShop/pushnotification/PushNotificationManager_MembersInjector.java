/*
 * Injects the two dependencies of a PushNotificationManager, a Localization and an
 * OptionalService-wrapped NotificationHubService. Each comes from its own Provider, stored at
 * construction. injectMembers fills the fields one after the other.
 */
package com.amazon.mShop.pushnotification;

import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushNotificationManager_MembersInjector implements MembersInjector<com.amazon.mShop.pushnotification.PushNotificationManager> {

    @SuppressWarnings("unused")
    private final Provider<Localization> mLocalizationProvider;

    @SuppressWarnings("unused")
    private final Provider<OptionalService<NotificationHubService>> mNotificationHubServiceProvider;

    /**
     * Both checks are asserts and run only when assertions are enabled. The order of the
     * parameters must match the order create passes them in.
     */
    public PushNotificationManager_MembersInjector(Provider<Localization> _mLocalizationProvider, Provider<OptionalService<NotificationHubService>> _mNotificationHubServiceProvider) {
        assert _mLocalizationProvider != null;
        this.mLocalizationProvider = _mLocalizationProvider;
        assert _mNotificationHubServiceProvider != null;
        this.mNotificationHubServiceProvider = _mNotificationHubServiceProvider;
    }

    /**
     * A static factory that forwards both providers unchanged to the constructor.
     */
    public static MembersInjector<com.amazon.mShop.pushnotification.PushNotificationManager> create(Provider<Localization> _mLocalizationProvider, Provider<OptionalService<NotificationHubService>> _mNotificationHubServiceProvider) {
        return new PushNotificationManager_MembersInjector(_mLocalizationProvider, _mNotificationHubServiceProvider);
    }

    @Override
    public void injectMembers(com.amazon.mShop.pushnotification.PushNotificationManager instance) {
        // A null manager is refused before either provider is touched, so neither field is
        // changed.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Localization is assigned first. If this get() throws, the hub service field is left as
        // it was, because the second line never runs.
        instance.mLocalization = mLocalizationProvider.get();
        // The wrapper itself is stored, not the service inside it. Code reading the field goes
        // through OptionalService.
        instance.mNotificationHubService = mNotificationHubServiceProvider.get();
    }

}
