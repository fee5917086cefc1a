package com.amazon.shopkit.service.localization.impl.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CountryDetector {

    private final static String TAG = CountryDetector.class.getSimpleName();
    private final TelephonyManager mTelephonyManager;
    private static final String DEFAULT_COUNTRY_ISO = "US";

    private static final Locale DEFAULT_FORMAT_LOCALE = Locale.US;

    /**
     * Names the source of the last value returned by getCurrentCountryIso(). It stays empty until
     * that method has run once.
     */
    private String detectionMethod = "";

    @Inject
    public CountryDetector() {
        mTelephonyManager = (TelephonyManager) ShopKitProvider.getService(ContextService.class)
                        .getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Calculates the iso code of the current country based on the following approach:
     * <ol>
     *   <li>Network country code based country iso code if type of the phone is GSM.</li>
     *   <li>Sim country code based country iso code if network code isn't available or defined.</li>
     *   <li>Locale based country iso code if sim code based country iso code isn't available or defined.</li>
     *   <li>Default country iso code if the previous attempts fail.</li>
     * </ol>
     * @return The iso code of the current country.
     */
    public String getCurrentCountryIso() {
        String currentCountryIso = "";

        // Only a GSM phone type consults the network; other phone types start at the SIM step.
        if(isNetworkCountryCodeAvailable()) {
            currentCountryIso = getNetworkBasedCountryIso();
            detectionMethod = "network";
            Log.i(TAG, "Getting network based country iso: " + currentCountryIso);
        }

        // Each later step runs only while the result is still empty. detectionMethod therefore
        // ends as the source that produced the returned value, and the US default guarantees a
        // non-empty result.
        if(TextUtils.isEmpty(currentCountryIso)) {
            currentCountryIso = getSimBasedCountryIso();
            detectionMethod = "sim";
            Log.i(TAG, "Getting sim based country iso: " + currentCountryIso);
        }

        if(TextUtils.isEmpty(currentCountryIso)) {
            currentCountryIso = getLocaleBasedCountryIso();
            detectionMethod = "locale";
            Log.i(TAG, "Getting locale based country iso: " + currentCountryIso);
        }

        if(TextUtils.isEmpty(currentCountryIso)) {
            currentCountryIso = DEFAULT_COUNTRY_ISO;
            detectionMethod = "default";
            Log.i(TAG, "Getting default country iso: " + currentCountryIso);
        }

        // Upper-casing with a fixed Locale.US keeps the result independent of the device locale's
        // case rules; for example "gb" becomes "GB".
        return currentCountryIso.toUpperCase(DEFAULT_FORMAT_LOCALE);
    }

    public String getDetectionMethod() {
        return detectionMethod;
    }

    /**
     * Returns the iso code of the country provided by the network.
     * @return The iso code of the country provided by the network.
     */
    private String getNetworkBasedCountryIso() {
        return mTelephonyManager.getNetworkCountryIso();
    }

    /**
     * Returns the iso code of the country assigned to the sim card.
     * @return The iso code of the country assigned to the sim card.
     */
    private String getSimBasedCountryIso() {
        return mTelephonyManager.getSimCountryIso();
    }

    /**
     * Returns the iso code of the country of the currently configured locale.
     * @return The iso code of the country of the currently configured locale.
     */
    private String getLocaleBasedCountryIso() {
        return ShopKitProvider.getService(ContextService.class).getAppContext()
                .getResources().getConfiguration()
                .locale.getCountry();
    }

    /**
     * Only a GSM phone is treated as having a network derived country iso.
     * @return True if network code is available.
     */
    private boolean isNetworkCountryCodeAvailable() {
        return TelephonyManager.PHONE_TYPE_GSM == mTelephonyManager.getPhoneType();
    }
}
