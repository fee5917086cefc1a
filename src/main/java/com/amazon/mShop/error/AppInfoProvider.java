/*
 * Fills the shared AppInfo with app identity, version, debug flag, marketplace, language and user
 * agent, then copies those values onto each AppErrorEvent. initialize reads them from the ShopKit
 * ApplicationInformation and Localization services and from AndroidPlatform, and registers this
 * provider for marketplace switches. When a switch completes, the marketplace ID and language are
 * rewritten, so later events carry the new values. append assumes initialize has already run.
 */
package com.amazon.mShop.error;

import android.content.Context;
import android.content.Intent;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mobile.error.log.EnvInfoProvider;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import java.util.Locale;

import javax.annotation.Nullable;

import mShop.metrics.AppErrorEvent;

public class AppInfoProvider extends MarketplaceSwitchListener
        implements EnvInfoProvider<AppInfo> {

    /**
     * The same singleton that AppInfo.getInstance hands out, so writes made here are seen by any
     * other holder of it.
     */
    private AppInfo appInfo = AppInfo.getInstance();

    @Override
    public AppInfo getEnvInfo() {
        return appInfo;
    }

    @Override
    public void initialize(Context applicationContext) {
        final ApplicationInformation applicationInformation =
                ShopKitProvider.getService(ApplicationInformation.class);
        final Localization localization = ShopKitProvider.getService(Localization.class);

        final Marketplace currentMarketplace = localization.getCurrentMarketplace();
        final Locale currentLocale = localization.getCurrentApplicationLocale();
        final AndroidPlatform platform = AndroidPlatform.getInstance();

        appInfo.setErrorField(AppInfo.APP_ID, platform.getApplicationName());

        // From this point on, a completed marketplace switch overwrites the marketplace and
        // language fields set below.
        localization.registerMarketplaceSwitchListener(this);

        appInfo.setErrorField(AppInfo.APP_VERSION, applicationInformation.getVersionName());

        appInfo.setErrorField(AppInfo.IS_DEBUG, platform.isDebug());

        appInfo.setErrorField(AppInfo.MARKETPLACE_ID, currentMarketplace.getObfuscatedId());

        // getDisplayLanguage names the language in the default locale rather than giving an ISO
        // code, e.g. "English" for en_US when the default locale is English.
        appInfo.setErrorField(AppInfo.LANGUAGE, currentLocale.getDisplayLanguage());

        appInfo.setErrorField(AppInfo.USER_AGENT, applicationInformation.getUserAgent());
    }

    @Override
    public void append(AppErrorEvent appErrorEvent) {
        // The first five values are dereferenced without a null check, so each must already have
        // been set by initialize; the cast on IS_DEBUG unboxes the stored Boolean.
        appErrorEvent.setAppId(appInfo.getErrorField(AppInfo.APP_ID).toString());
        appErrorEvent.setAppVersion(appInfo.getErrorField(AppInfo.APP_VERSION).toString());
        appErrorEvent.setIsDebug(
                (boolean)appInfo.getErrorField(AppInfo.IS_DEBUG));
        appErrorEvent.setMarketplaceId(appInfo.getErrorField(AppInfo.MARKETPLACE_ID).toString());
        appErrorEvent.setLanguage(appInfo.getErrorField(AppInfo.LANGUAGE).toString());
        Object userAgent = appInfo.getErrorField(AppInfo.USER_AGENT);
        if (userAgent != null) {
            appErrorEvent.setUserAgent(userAgent.toString());
        }
    }

    @Override
    public void onMarketplaceSwitching(
            Marketplace oldMarketplace,
            Locale oldLocale,
            Marketplace newMarketplace,
            Locale newLocale,
            @Nullable Intent returnIntent) {
    }

    @Override
    public void onMarketplaceSwitched(
            Marketplace oldMarketplace,
            Locale oldLocale,
            Marketplace newMarketplace,
            Locale newLocale,
            @Nullable Intent returnIntent) {
        appInfo.setErrorField(AppInfo.MARKETPLACE_ID, newMarketplace.getObfuscatedId());
        appInfo.setErrorField(AppInfo.LANGUAGE, newLocale.getDisplayLanguage());
    }

}
