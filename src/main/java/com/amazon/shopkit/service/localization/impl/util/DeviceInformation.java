package com.amazon.shopkit.service.localization.impl.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.internationalization.service.localization.preferences.LocalizationDataStore;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Represents information about the device the app is running on.
 */
public class DeviceInformation {

    // Tag for logging
    private static final String TAG = DeviceInformation.class.getSimpleName();

    // Name string for preference storing
    private static final String IS_DEVICE_PROVISIONED = "IsDeviceProvisioned";

    private final Context mContext;
    private final CountryDetector mCountryDetector;
    private final SharedPreferences mSharedPreferences;

    /**
     * Captured once in the constructor from the system configuration, so an existing instance does
     * not see a later device locale change.
     */
    private Locale mDeviceLocale;

    // Flag to know if it's the first time the application is started or an upgrade
    private boolean mIsFirstAppStart;

    private String mMarketplaceId;
    private Locale mAppLocale;
    private String mPreviousDeviceLanguage;
    private String mPreviousAppLanguage;
    private CountryInformation mCountryInformation;

    public DeviceInformation(Context context, LocalizationDataStore localizationDataStore,
                                CountryDetector countryDetector) {
        // Each null argument fails construction with an IllegalArgumentException.
        Preconditions.checkArgument(context != null, "context cannot be null");
        Preconditions.checkArgument(localizationDataStore != null, "localizationDataStore cannot be null");
        Preconditions.checkArgument(countryDetector != null, "countryDetector cannot be null");

        mContext = context;
        mSharedPreferences = localizationDataStore.preferences();
        mCountryDetector = countryDetector;
        mIsFirstAppStart = false;
        // Resources.getSystem() reflects the system configuration, not any locale override applied
        // to the app's own resources.
        mDeviceLocale = Resources.getSystem().getConfiguration().locale;
    }

    /**
     * Determine the current device {@link Locale}.
     *
     * @return The current device {@link Locale}.
     */
    public Locale getDeviceLocale() {
        return mDeviceLocale;
    }

    /**
     * Looks up the current language of the device.
     *
     * @return the current language of the device.
     */
    public String detectLanguage() {
        return LanguageTag.getBCP47Language(getDeviceLocale());
    }

    /**
     * Detects the current country of user.
     *
     * @return the current country
     */
    public CountryInformation detectCountry() {
        // The first result is cached for the life of this object, including its detection method.
        // Later changes in network, SIM or locale are not picked up.
        if (mCountryInformation == null) {
            mCountryInformation = new CountryInformation(mCountryDetector.getCurrentCountryIso(),
                                                         mCountryDetector.getDetectionMethod());
        }
        return mCountryInformation;
    }

    /**
     * Determine whether the device has been provisioned.
     *
     * @return true if the device has been set up or its state cannot be determined, else false.
     */
    public boolean isDeviceProvisioned() {
        //Check if the provisioned state was already stored and if so return true
        boolean determineProvisionedState = !mSharedPreferences.getBoolean(IS_DEVICE_PROVISIONED, false);
        // The stored flag is only ever written as true, so once a device has been seen as
        // provisioned this returns true without checking again.
        if (!determineProvisionedState) {
            return true; // Device is provisioned
        }

        // We have no idea where it is for older devices so assume its good.
        boolean stateValue = true;

        // Below API 17, and when the setting is missing, the state cannot be read and stays
        // assumed provisioned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                stateValue = (Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.DEVICE_PROVISIONED) == 1);
            } catch (Settings.SettingNotFoundException settingsNotFound) {
                Log.d(TAG, "Could not determine if device was provisioned, assuming it is");
            }

        }

        //Store the setting as true if device is provisioned
        if (stateValue) {
            // A false result is not stored, so an unprovisioned device is checked again on the
            // next call.
            mSharedPreferences.edit().putBoolean(IS_DEVICE_PROVISIONED, true).apply();
        }

        return stateValue;
    }

    /**
     * @return flag to know if it's the first time the app is started or an upgrade
     */
    public boolean isFirstAppStart() {
        return mIsFirstAppStart;
    }

    /**
     * Sets the flag to know if it's the first time the app is started or an upgrade.
     */
    public void setFirstAppStart(boolean firstAppStart) {
        mIsFirstAppStart = firstAppStart;
    }

    public String getMarketplaceId() {
        return mMarketplaceId;
    }

    /**
     * Sets the marketplace used by the app.
     */
    public void setMarketplaceId(String marketplaceId) {
        mMarketplaceId = marketplaceId;
    }

    /**
     * Returns the locale of language being used by the app.
     */
    public Locale getAppLocale() {
        return mAppLocale;
    }

    /**
     * Sets the locale of language being used by the app.
     */
    public void setAppLocale(Locale appLocale) {
        mAppLocale = appLocale;
    }

    /**
     * Both values are replaced together; clearPreviousLanguages() resets both to null.
     */
    public void setPreviousLanguages(String previousDeviceLanguage, String previousAppLanguage) {
        mPreviousDeviceLanguage = previousDeviceLanguage;
        mPreviousAppLanguage = previousAppLanguage;
    }

    public void clearPreviousLanguages() {
        setPreviousLanguages(null, null);
    }

    public String getPreviousDeviceLanguage() {
        return mPreviousDeviceLanguage;
    }

    public String getPreviousAppLanguage() {
        return mPreviousAppLanguage;
    }
}
