/*
 * Chooses the device's push service. The Fire device context service, injected at construction,
 * decides which provider to use, and each call to getNotificationProvider returns a new provider
 * instance.
 */
package com.amazon.mShop.pushnotification;

import com.amazon.mShop.adm.ADMNotificationProvider;
import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.mShop.pushnotification.gcm.GCMNotificationProvider;
import com.amazon.platform.service.ShopKitProvider;

import javax.inject.Inject;

/**
 * Picks the device's push service: ADM on the maker's (Fire) devices, GCM on the others.
 */
public class NotificationProviderFactory {

    @Inject
    FireDeviceContextService mFireDeviceContextService;

    public NotificationProviderFactory() {
        // Injection has to run here in the constructor, because getNotificationProvider reads the
        // service field, which is null until it is injected.
        NotificationProviderFactory_MembersInjector
                .create(() -> ShopKitProvider.getService(FireDeviceContextService.class))
                .injectMembers(this);
    }

    public NotificationProvider getNotificationProvider() {
        if (mFireDeviceContextService.isFireDevice()) {
            return new ADMNotificationProvider();
        }
        return new GCMNotificationProvider();
    }
}
