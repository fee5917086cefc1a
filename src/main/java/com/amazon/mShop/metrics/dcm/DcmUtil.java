/*
 * Configures and exposes the metrics factory from the third-party metrics package, and builds a
 * cached clickstream user-agent string. A static flag is computed once by reflection when the
 * class loads. It gates both setup methods, so they call none of the factory's setters when the
 * class or its setOAuthHelper method is missing. initializeDcm passes the OAuth helper, device
 * type and device ID, then the preferred marketplace. updatePreferredMarketplace can be called
 * again later to refresh the marketplace. The user agent is built on first request and reused
 * afterwards.
 */
package com.amazon.mShop.metrics.dcm;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.transport.OAuthHelper;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.android.lib.R;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Strings;

/**
 * Utility class for DCM util
 */
public class DcmUtil {

    /**
     * Cached result of buildUserAgent; it stays null until getUserAgent first runs.
     */
    private static String USER_AGENT;

    /**
     * Checks whether third party metrics package it is running on top of is absent.
     * In case it is returns false, otherwise returns true.
     */
    private static final boolean sUses3rdPartyMetricsFactory = checkForPresenceOf3rdPartyMetricsPackage();

    /**
     * Returns true only if the factory class loads and exposes setOAuthHelper(Context,
     * OAuthHelper). A missing class, a missing method or a security denial each yield false.
     */
    private static boolean checkForPresenceOf3rdPartyMetricsPackage() {
        try {
            Class<?> amf = Class.forName("com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl");
            amf.getMethod("setOAuthHelper", Context.class, OAuthHelper.class);
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
        return true;
    }

    /**
     * Initialize the data needed to construct the DCM singleton.
     *
     * @param appContext Application context to initialize the DCM.
     *
     * @param deviceType device type to identify the application.
     */
    public static void initializeDcm(Context appContext, String deviceType) {
        if (sUses3rdPartyMetricsFactory) {
            String deviceId = ShopKitProvider.getService(DeviceInformation.class).getDeviceId();
            AndroidMetricsFactoryImpl.setOAuthHelper(appContext, new DcmOAuthHelper());
            AndroidMetricsFactoryImpl.setDeviceType(appContext, deviceType);
            AndroidMetricsFactoryImpl.setDeviceId(appContext, deviceId);
            updatePreferredMarketplace(appContext);
        }
    }

    public static void updatePreferredMarketplace(Context appContext) {
        // Fire devices are excluded, and a null current marketplace makes no call, so any earlier
        // preference stays in place.
        if (sUses3rdPartyMetricsFactory && !DeviceInformation.IS_FIRE_DEVICE) {
            Marketplace currentMarketplace = ShopKitProvider.getService(Localization.class).getCurrentMarketplace();
            if (currentMarketplace != null) {
                AndroidMetricsFactoryImpl.setPreferredMarketplace(appContext, currentMarketplace.getObfuscatedId());
            }
        }
    }

    /**
     * Not gated by the presence flag, so this call requires the factory class to be on the
     * classpath.
     */
    public static MetricsFactory getDcmMetricsFactory(Context context) {
        return AndroidMetricsFactoryImpl.getInstance(context);
    }

    public static MetricsFactory getDcmMetricsFactory() {
        return getDcmMetricsFactory(ShopKitProvider.getService(ContextService.class).getAppContext());
    }

    // Builds the user agent string in the "AMZN(...)" wrapper format.
    private static void buildUserAgent(String deviceTypeId, String deviceType) {

        // Fields run as device type, model and device type ID joined by slashes, then the Android
        // release, then the app version name, with commas between these groups. For example, type
        // phone, model X1, ID D, release 13 and version 1.0 give the groups phone/X1/D, 13 and
        // 1.0.
        final StringBuilder builder = new StringBuilder().append("AMZN(").append(deviceType).append("/")
                .append(Build.MODEL).append("/").append(deviceTypeId).append(",Android/").append(Build.VERSION.RELEASE)
                .append(",Amazon_Android/").append("MShop/").append(ShopKitProvider.getService(ApplicationInformation.class).getVersionName()).append(")");

        USER_AGENT = builder.toString();
    }

    public static String getUserAgent() {
        // Builds only while the cache is null or empty; both inputs are read from app string
        // resources on that first call.
        if (Strings.isNullOrEmpty(USER_AGENT)) {
            Context appContext = ShopKitProvider.getService(ContextService.class).getAppContext();
            Resources res = appContext.getResources();
            buildUserAgent(res.getString(R.string.user_agent_device_type_id),
                    res.getString(R.string.user_agent_device_type));
        }
        return USER_AGENT;
    }
}
