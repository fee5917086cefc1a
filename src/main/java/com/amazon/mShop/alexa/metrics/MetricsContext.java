/*
 * Supplies the app, device, marketplace, locale and Alexa SDK strings that MShopMetricsRecorder
 * attaches to each DCM event. Device values come from android.os.Build, and the others come from
 * the three injected services. Each getter reads its source at call time, and this class keeps no
 * result of its own.
 */
package com.amazon.mShop.alexa.metrics;

import android.os.Build;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.weblab.WeblabService;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Preconditions;

public class MetricsContext {

    private static final String LEGACY_SDK_PREFIX = "A3:%s";
    private static final String A4A_SDK_PREFIX = "A4A:%s";

    private final ApplicationInformation mApplicationInformation;
    private final Localization mLocalization;
    private final WeblabService mWeblabService;

    public MetricsContext(final ApplicationInformation applicationInformation,
                          final Localization localization,
                          final WeblabService weblabService) {
        // A null service fails here at construction with NullPointerException, not later at the
        // first getter call.
        mApplicationInformation = Preconditions.checkNotNull(applicationInformation);
        mLocalization = Preconditions.checkNotNull(localization);
        mWeblabService = Preconditions.checkNotNull(weblabService);
    }

    public String getApplicationVersion() {
        return mApplicationInformation.getVersionName();
    }

    public String getDeviceType() {
        return Build.DEVICE;
    }

    public String getDeviceVersion() {
        return Build.MODEL;
    }

    public String getSystemVersion() {
        // The API level as text; for example, level 30 becomes "30".
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    public String getMarketPlaceID() {
        return mLocalization.getCurrentMarketplace().getObfuscatedId();
    }

    public String getCurrentApplicationLocale() {
        // A BCP 47 tag from the current Locale, such as "en-US".
        return mLocalization.getCurrentApplicationLocale().toLanguageTag();
    }

    public String getAlexaSdk() {
        String alexaSdkTreatment = this.mWeblabService.getTreatmentAndCacheForAppStartWithoutTrigger(
                "MSHOP_ALEXA_ANDROID_A4A_MIGRATION_374553", "C");
        // "T1" gives "A4A:T1". Every other treatment keeps the legacy prefix, so the default "C"
        // gives "A3:C" and "T2" gives "A3:T2".
        if ("T1".equals(alexaSdkTreatment)) {
            return String.format(A4A_SDK_PREFIX, alexaSdkTreatment);
        }
        return String.format(LEGACY_SDK_PREFIX, alexaSdkTreatment);
    }
}
