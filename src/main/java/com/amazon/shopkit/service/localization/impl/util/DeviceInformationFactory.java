/*
 * Lazily builds one DeviceInformation per factory and hands back that same object on later calls.
 * It chooses the debug subclass when the debug preferences service reports a debug app. The
 * application context is captured once in the constructor and reused for the data store lookup.
 */
package com.amazon.shopkit.service.localization.impl.util;

import android.content.Context;

import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localization.preferences.LocalizationDataStore;
import com.amazon.mShop.mozart.MozartDebugPreferencesService;
import com.amazon.platform.service.ShopKitProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory for {@link DeviceInformation}
 */
@Singleton
public class DeviceInformationFactory {
    private final Context context;
    private final CountryDetector countryDetector;
    /**
     * Null until the first create() call; it is not reassigned after that.
     */
    private DeviceInformation deviceInformation;

    @Inject
    public DeviceInformationFactory(CountryDetector countryDetector) {
        this.context = ShopKitProvider.getService(ContextService.class).getAppContext();
        this.countryDetector = countryDetector;
    }

    /**
     * Creates or retrieves the {@link DeviceInformation} object
     */
    public synchronized DeviceInformation create() {
        // Because create() is synchronized, concurrent first calls share a single instance instead
        // of each building its own.
        if (deviceInformation != null) {
            return deviceInformation;
        }

        final MozartDebugPreferencesService mozartDebugPreferencesService;
        mozartDebugPreferencesService = ShopKitProvider.getService(MozartDebugPreferencesService.class);
        // Debug apps get DebugDeviceInformation, which prefers the locale and country from debug
        // settings.
        if (mozartDebugPreferencesService.isDebugApp()) {
            deviceInformation = new DebugDeviceInformation(context, LocalizationDataStore.getInstance(context),
                                                           countryDetector);
        }
        else {
            deviceInformation = new DeviceInformation(context, LocalizationDataStore.getInstance(context),
                                                      countryDetector);
        }

        return deviceInformation;
    }
}
