package com.amazon.mShop.metrics.api.event.impl;

import android.content.Context;
import android.os.Build;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.mShop.metrics.api.event.MShopEventAppContextMetadataProvider;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

/**
 * Every getter queries its service on each call and caches nothing, so results follow changes to
 * the account, marketplace and session.
 */
public class MShopEventAppContextMetadataProviderImpl
    implements MShopEventAppContextMetadataProvider {

    /**
     * These are the only two values getDeviceType returns, both lowercase.
     */
    static final String DEVICE_TYPE_TABLET = "tablet";
    static final String DEVICE_TYPE_PHONE = "phone";


    /**
     * Application-defined name of the app.
     */
    public String getAppName() {
        return ShopKitProvider.getService(ApplicationInformation.class).getApplicationName();
    }

    /**
     * Public release version of the App.
     * 
     * Example: "1.0.1"
     */
    public String getAppVersion() {
        return ShopKitProvider.getService(ApplicationInformation.class).getVersionName();
    }

    /**
     * Type of the current device: "tablet" for large screens, otherwise "phone".
     */
    @Override
    public String getDeviceType() {
        return ShopKitProvider.getService(DeviceInformation.class).isLargeScreen() ? DEVICE_TYPE_TABLET : DEVICE_TYPE_PHONE;
    }

    /**
     * Directed ID of the currently logged-in account.
     */
    public String getDirectedCustomerId() {
        Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
        return SSOUtil.getCurrentAccount(context);
    }

    /**
     * Unique ID of the device.
     */
    public String getDeviceId() {
        return ShopKitProvider.getService(DeviceInformation.class).getDeviceId();
    }

    /**
     * Name of the OS the App is running on.
     */
    public String getOsName() {
        // A constant, because this class only runs on Android.
        return "Android";
    }

    /**
     * Public release version of the OS the app is running on.
     */
    public String getOsVersion() {
        // The user-visible release string such as "14", not the numeric SDK level.
        return Build.VERSION.RELEASE;
    }

    /**
     * Obfuscated marketplace ID for the current marketplace.
     */
    public String getObfuscatedMarketplaceId() {
        return ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId();
    }

    /**
     * Unique identifier of the current user session.
     */
    public String getSessionId() {
        return CookieBridge.getCurrentSessionId();
    }

}
