package com.amazon.mShop;

import android.content.Context;
import android.content.Intent;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearch.android.api.experimentation.WeblabClient;
import com.amazon.retailsearch.android.api.init.RetailSearchAppType;
import com.amazon.retailsearch.android.api.init.RetailSearchInitSettings;
import com.amazon.retailsearch.android.api.init.RetailSearchInitializer;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;
import com.amazon.weblab.mobile.IMobileWeblab;

import java.util.Locale;

public class AppExtensionsInitializer {
    private static final String TAG = AppExtensionsInitializer.class.getSimpleName();

    /**
     * The context is used only by the final initialize call; every other setting comes from
     * services fetched through ShopKitProvider.
     */
    public static void initializeSearch(final Context context){

        final Localization locService = ShopKitProvider.getService(Localization.class);

        RetailSearchInitSettings initSettings = new RetailSearchInitSettings();

        initSettings.setDebugMode(DebugSettings.DEBUG_ENABLED);
        initSettings.setWeblabClient(new AppWeblabClient());
        initSettings.setUserAgent(AndroidPlatform.getInstance().getUserAgent());
        initSettings.setAppVersion(AndroidPlatform.getInstance().getApplicationVersion());
        initSettings.setAppType(AppUtils.isLiteVersion()? RetailSearchAppType.MSHOP_LITE : RetailSearchAppType.MSHOP);
        initSettings.setDataVersion("v0.2");
        final boolean isFireDevice = ShopKitProvider.getService(DeviceInformation.class).isFireDevice();
        initSettings.setFirePhone(isFireDevice);
        initSettings.setLocale(locService.getCurrentApplicationLocale());
        initSettings.setObsfucatedMarketplaceId(locService.getCurrentMarketplace().getObfuscatedId());
        // The store's international flag is passed through isExportMode rather than used directly;
        // the switch listener applies the same conversion.
        initSettings.setInternationalStore(EEResolverPublicUtils.isExportMode(locService.getCurrentMarketplace().isInternationalStore()));

        // The listener is registered before initialize runs, so later switches reach the kit
        // through reset calls.
        locService.registerMarketplaceSwitchListener(new SearchMarketplaceSwitchListener());

        initSettings.setAssetsFetchingDisabled(true);

        //Invoking search sdk's kit initializer
        RetailSearchInitializer.getInstance().initialize(context, initSettings);
    }

    public static class SearchMarketplaceSwitchListener extends MarketplaceSwitchListener {

        /**
         * Only the completed switch matters to search; the in-progress callback is left empty.
         */
        @Override
        public void onMarketplaceSwitching(final Marketplace oldMarketplace, final Locale oldLocale, final Marketplace newMarketplace, final Locale newLocale, final Intent intent) {
            //do nothing;
        }

        @Override
        public void onMarketplaceSwitched(final Marketplace oldMarketplace, final Locale oldLocale, final Marketplace newMarketplace, final Locale newLocale, final Intent intent) {
            // The two resets are independent: a null locale skips only the locale reset, and a
            // null marketplace skips only the marketplace reset.
            if(newLocale != null) {
                RetailSearchInitializer.getInstance().reset(newLocale);
            }

            if(newMarketplace!=null) {
                RetailSearchInitializer.getInstance().reset(newMarketplace.getObfuscatedId(), EEResolverPublicUtils.isExportMode(newMarketplace.isInternationalStore()));
            }
        }
    }

    /**
     * Maps the kit's feature names onto Weblab enum constants. postFeatureTrigger records nothing,
     * so a trigger is recorded only through getTreatmentAndTrigger.
     */
    private static class AppWeblabClient implements WeblabClient {
        @Override
        public String getTreatment(final String feature) {
            return getTreatment(feature, false);
        }

        @Override
        public String getTreatmentAndTrigger(final String feature) {
            return getTreatment(feature, true);
        }

        @Override
        public void postFeatureTrigger(final String feature) {
            // Do Nothing
        }

        /**
         * A name that is not a Weblab constant makes valueOf throw IllegalArgumentException, which
         * is logged and leaves weblab null. An IllegalStateException from getWeblab or a treatment
         * call is also logged. Both cases fall through to "C"; for example, a feature named "FOO"
         * with no matching constant returns "C".
         */
        private String getTreatment(final String feature, final boolean shouldTrigger) {
            try {

                IMobileWeblab weblab = null;
                try {
                    weblab = Weblab.valueOf(feature).getWeblab();
                } catch (final IllegalArgumentException ae) {
                    DebugUtil.Log.e(TAG, "getTreatmentAndTrigger: IllegalArgumentException thrown for feature: " + feature + ". Likely cause is the feature is still using the legacy activation system.");
                }

                if (weblab != null) {
                    if (shouldTrigger) {
                        return weblab.getTreatmentAndRecordTrigger().getTreatment();
                    } else {
                        return weblab.getTreatmentAssignment();
                    }
                }
            } catch (final IllegalStateException ie) {
                DebugUtil.Log.e(TAG, "getTreatmentAndTrigger: IllegalStateException thrown for feature: " + feature + ". Likely cause is the feature was not registered correctly.");
            }

            return "C";
        }
    }
}
