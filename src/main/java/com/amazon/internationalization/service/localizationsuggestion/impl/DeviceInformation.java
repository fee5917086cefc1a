/*
 * Collects device settings used for localization suggestions, including UI language, input-method
 * languages, date and time format, time zone and provisioning state, from Android services
 * obtained through the context given at construction. Country detection is handed off to the
 * injected detector. Both input-language methods turn each input method subtype into a language
 * code through getLanguageName. That method prefers the subtype's language tag on Android N and
 * later and otherwise falls back to its legacy locale string. The locale and marketplace ID are
 * plain values that callers set and read back.
 */
package com.amazon.internationalization.service.localizationsuggestion.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.google.common.base.Preconditions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.LocaleUtils;

/**
 * Gathers information about the device used for localization suggestions
 */
public class DeviceInformation {
    private static final String TAG = DeviceInformation.class.getSimpleName();

    private final Context context;
    private final CountryDetector countryDetector;
    private final InputMethodManager inputMethodManager;
    private final PackageManager packageManager;
    private Locale locale;
    private String marketplaceID;

    public DeviceInformation(final Context context, final CountryDetector countryDetector) {
        // Both arguments are required, so a null fails here with IllegalArgumentException instead
        // of at first use.
        Preconditions.checkArgument(null != context);
        Preconditions.checkArgument(null != countryDetector);
        this.context = context;
        this.countryDetector = countryDetector;
        // The input method manager is fetched once here and reused by every input-language call.
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        packageManager = context.getPackageManager();
    }

    public String detectLanguage() {
        // Returns only the language part of the current configuration locale, so en_US gives "en"
        // and the region is lost.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public CountryInformation detectCountry() {
        return new CountryInformation(countryDetector.getCurrentCountryIso(),
                countryDetector.getDetectionMethod());
    }

    public List<String> getInputLanguages() {
        final List<String> languages = new ArrayList<>();

        // Passing true also includes implicitly selected subtypes. The result keeps first-seen
        // order with no duplicates, so en_US and en_GB keyboards together yield a single "en".
        for (final InputMethodInfo input : inputMethodManager.getEnabledInputMethodList()) {
            for (final InputMethodSubtype subtype : inputMethodManager
                    .getEnabledInputMethodSubtypeList(input, true)) {
                final String language = getLanguageName(subtype);
                if (language != null && !languages.contains(language)) {
                    languages.add(language);
                }
            }
        }
        return languages;
    }

    public String getCurrentInputLanguage() {
        // A null subtype is passed through, and getLanguageName then returns null.
        final InputMethodSubtype subtype = inputMethodManager.getCurrentInputMethodSubtype();
        final String language = getLanguageName(subtype);
        return language;
    }

    /**
     * Returns the subtype's language code, or null when the subtype is null or no usable locale
     * can be built from it.
     */
    private String getLanguageName(final InputMethodSubtype subtype) {
        String language = null;

        if (subtype != null) {
            Locale locale = null;

            // getLanguageTag is only available from API level 24, so older devices go straight to
            // the fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final String languageTag = subtype.getLanguageTag();

                if (languageTag != null) {
                    locale = Locale.forLanguageTag(languageTag);
                }
            }

            // Fall back to the legacy locale string when no language tag is usable
            if (locale == null || TextUtils.isEmpty(locale.getLanguage())) {
                // The legacy string has the form "en_US"; LocaleUtils turns it into a Locale whose
                // language is "en".
                final String localeString = subtype.getLocale();

                // A string that cannot be parsed leaves no usable locale, so the subtype is skipped.
                try {
                    locale = LocaleUtils.toLocale(localeString);
                }
                catch (final Exception e) {
                    locale = null;
                }
            }

            if (locale != null) {
                language = locale.getLanguage();
            }
        }
        return language;
    }

    public String getDateFormat() {
        // Stays empty when the system format is not a SimpleDateFormat, so callers get an empty
        // pattern and never null.
        String dateFormat = "";
        final DateFormat df = android.text.format.DateFormat.getDateFormat(this.context);
        if (df instanceof SimpleDateFormat) {
            dateFormat = ((SimpleDateFormat) df).toPattern();
        }
        return dateFormat;
    }

    public String getTimezone() {
        // The one-argument getDisplayName gives the long standard-time name in English, even while
        // daylight saving time is in effect.
        return TimeZone.getDefault().getDisplayName(Locale.US);
    }

    public boolean is24HourFormat() {
        return android.text.format.DateFormat.is24HourFormat(this.context);
    }

    /**
     * Nothing in this class sets this value, so it stays null until a caller does.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Like the locale, this stays null until set.
     */
    public void setMarketplaceID(final String marketplaceID) {
        this.marketplaceID = marketplaceID;
    }

    public String getMarketplaceID() {
        return marketplaceID;
    }

    public boolean isDeviceProvisioned() {
        // Settings.Global exists only from API level 17, and older devices are treated as
        // provisioned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Defaults to 1 so a missing setting counts as provisioned. Any stored value other
            // than 1 counts as not provisioned.
            int deviceProvisioned = 1;
            try {
                deviceProvisioned = Settings.Global.getInt(
                        context.getContentResolver(),
                        "device_provisioned");
            }
            catch (final Settings.SettingNotFoundException e) {
                Log.d(TAG, "Could not determine if device was provisioned, assuming it is");
            }
            return deviceProvisioned == 1;
        }
        return true;
    }
}
