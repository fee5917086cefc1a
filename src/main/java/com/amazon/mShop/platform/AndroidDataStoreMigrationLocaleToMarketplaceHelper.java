/*
 * Rewrites SharedPreferences keys so that a trailing locale suffix is replaced by a marketplace ID
 * from a fixed table. The constructor resolves a default locale, builds the suffix table and
 * collects three SSO auth pool names. migrateData then walks every stored entry, asks
 * replaceLocaleWithMarketplace for the new key, and moves each changed entry under that key
 * through storeNewPreference. A key with no locale suffix gets the default locale's marketplace ID
 * appended, unless AndroidDataStore says not to wrap it or it ends with an SSO auth pool name.
 */
package com.amazon.mShop.platform;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.AttributionUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.LocaleUtils;

/**
 * Helper class for migrating data from locale user tag to marketplace.
 *
 */
class AndroidDataStoreMigrationLocaleToMarketplaceHelper {

    private static final String TAG = AndroidDataStoreMigrationLocaleToMarketplaceHelper.class.getSimpleName();

    /**
     * Maps a locale suffix to a marketplace ID; ImmutableMap keeps insertion order, so suffix
     * matching tries the entries in the order they are put.
     */
    private Map<String, String> localeToMarketplaceIdMap;
    private final Localization mLocalization;
    private final Context mContext;
    /**
     * This Locale.US initializer is replaced by the result of retrieveDefaultLocale in the
     * constructor.
     */
    private Locale mDefaultLocale = Locale.US;

    /**
     * Store the sso authpool names
     *
     * Keys ending with one of these suffixes are not wrapped with the default locale
     */
    private List<String> ssoSuffixes;

    /**
     * Constructor
     *
     * @param localization MShop localization instance
     * @param context      android context
     *
     */
    AndroidDataStoreMigrationLocaleToMarketplaceHelper(Localization localization,
            Context context) {
        Preconditions.checkArgument(localization != null,
                "Valid localization instance is required!");
        Preconditions.checkArgument(context != null,
                "Valid context is required!");
        // mLocalization must be set before retrieveDefaultLocale runs, because the
        // supported-locale check reads it.
        mLocalization = localization;
        mContext = context;
        mDefaultLocale = retrieveDefaultLocale(context);
        initializeLocaleToMarketplaceIdMap();
        initializeLocaleSSOSuffixes(context);
    }

    /**
     * Migrate data from shared preferences to marketplace
     *
     * @param preferences shared preferences
     * @throws IllegalArgumentException if provided shared preferences instance is null
     *
     */
    void migrateData(SharedPreferences preferences) {
        Preconditions.checkArgument(preferences != null,
                "Valid preference instance is required!");

        // All puts and removes go through one editor and are written only by apply at the end, so
        // the entries being walked are not edited mid-loop; apply does not wait for the disk
        // write.
        Map<String, ?> allPreferences = preferences.getAll();
        SharedPreferences.Editor prefsEditor = preferences.edit();
        for (Map.Entry<String, ?> entry : allPreferences.entrySet()) {
            String originTag = entry.getKey();
            // Should not migrate __DATA_STORE_VERSION
            if (!"__DATA_STORE_VERSION".equals(originTag)) {
                String migratedTag = replaceLocaleWithMarketplace(entry.getKey());
                // Only changed keys move: the value is stored under the new key and the old key is
                // removed, so foo_en_US becomes foo_ followed by the ID mapped to _en_US.
                if (!originTag.equals(migratedTag)) {
                    storeNewPreference(prefsEditor, migratedTag, entry.getValue());
                    prefsEditor.remove(originTag);
                }
            }
        }
        prefsEditor.apply();

    }

    /**
     * The config_is_blenderspride flag forces en_IN. Otherwise the default_locale raw file is
     * trimmed and used only if it parses and some supported marketplace offers it; an empty,
     * unsupported or unparseable value falls back to Locale.US.
     */
    private Locale retrieveDefaultLocale(final Context context) {
        Locale defaultLocale;
        if (ConfigUtils.isEnabledForApp(context, R.bool.config_is_blenderspride)) {
            defaultLocale = new Locale("en", "IN");
        } else {
            String defaultLocaleStr = AttributionUtils.readStringFromRawResourceFile(context,
                    R.raw.default_locale);
            if (!Util.isEmpty(defaultLocaleStr)) {
                defaultLocaleStr = defaultLocaleStr.trim();
            }

            if (Util.isEmpty(defaultLocaleStr) || !isLocaleSupported(defaultLocaleStr)) {
                defaultLocale = Locale.US;
            } else {
                try {
                    defaultLocale = LocaleUtils.toLocale(defaultLocaleStr);
                } catch (final IllegalArgumentException e) {
                    defaultLocale = Locale.US;
                }
            }
        }
        return defaultLocale;
    }

    /**
     * Returns false when LocaleUtils cannot parse the string, rather than letting the exception
     * escape.
     */
    private boolean isLocaleSupported(final String locale) {
        Locale deviceLocale;
        try {
            deviceLocale = LocaleUtils.toLocale(locale);
        } catch (final IllegalArgumentException iae) {
            return false;
        }
        return getAllSupportedLocales().contains(deviceLocale);
    }

    /**
     * Union of the supported locales of every marketplace; the set builder drops locales that
     * several marketplaces share.
     */
    private Set<Locale> getAllSupportedLocales() {
        final ImmutableSet.Builder<Locale> allSupportedLocales = ImmutableSet.builder();
        for (Marketplace marketplace : mLocalization.getSupportedMarketplaces()) {
            allSupportedLocales.addAll(mLocalization.getSupportedLocales(marketplace));
        }
        return allSupportedLocales.build();
    }

    void storeNewPreference(SharedPreferences.Editor prefsEditor, String fileTagName, Object value) {
        // String, Boolean, Integer, Long, Float and String set are written; a null goes through
        // putString, and any other type is logged and not stored.
        if (value == null || value instanceof String) {
            prefsEditor.putString(fileTagName, (String) value);
        } else if (value instanceof Float) {
            prefsEditor.putFloat(fileTagName, (Float) value);
        } else if (value instanceof Boolean) {
            prefsEditor.putBoolean(fileTagName, (Boolean) value);
        } else if (value instanceof Integer) {
            prefsEditor.putInt(fileTagName, (Integer) value);
        } else if (value instanceof Long) {
            prefsEditor.putLong(fileTagName, (Long) value);
        } else if (value instanceof Set) {
            // SharedPreferences stores only string sets, so this unchecked cast holds for values
            // read through getAll.
            prefsEditor.putStringSet(fileTagName, (Set<String>) value);
        } else {
            // migrateData still removes the old key in this case, because its remove call does not
            // depend on this method.
            DebugUtil.Log.e(TAG, "Could not migrate key " + fileTagName + " with type "
                    + value.getClass().getSimpleName());
        }
    }

    private void initializeLocaleToMarketplaceIdMap() {
        ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
        localeToMarketplaceIdMap = builder
                .put("_CA", "A2EUQ1WTGCTBG2")
                .put("_zh_CN", "AAHKV2X7AFYLW")
                .put("_ja_JP", "A1VC38T7YXB528")
                .put("_en_GB", "A1F83G8C2ARO7P")
                .put("_en_IN", "A21TJRUUN4KGV")
                .put("_en_US", "ATVPDKIKX0DER")
                .put("_de_DE", "A1PA6795UKMFR9")
                .put("_es_ES", "A1RKKUPIHCS9HS")
                .put("_es_MX", "A1AM78C64UM0Y8")
                .put("_fr_FR", "A13V1IB3VIYZZH")
                .put("_it_IT", "APJ6JRA9NG5V4")
                .put("_pt_BR", "A2Q3Y263D00KWC")
                .put("_nl_NL", "A1805IZSGTT6HS")
                .put("_sv_SE", "A2NODRKZP88ZB9")
                .put("_pl_PL", "A1C3SOZRARQ6R3")
                .put("_ru_RU", "AD2EMQ3L3PG8S")
                .put("_en_AU", "A39IBJ37TRP1C6")
                .build();
    }

    /**
     * Collect the sso authpool names
     *
     * @param context    android context
     */
    private void initializeLocaleSSOSuffixes(Context context) {
        ImmutableList.Builder<String> builder = ImmutableList.builder();
        // The auth pool names are read once, using the constructor's context, and are used only by
        // containsSSOSuffix.
        ssoSuffixes = builder
                .add(SSOUtil.AuthPool.Amazon.getAuthPool(context))
                .add(SSOUtil.AuthPool.AmazonCN.getAuthPool(context))
                .add(SSOUtil.AuthPool.AmazonJP.getAuthPool(context))
                .build();
    }

    /**
     * Returns true when the key ends with any collected auth pool name;
     * replaceLocaleWithMarketplace then leaves such a key without a default locale.
     */
    private boolean containsSSOSuffix(String key) {
        for (String ssoSuffix : ssoSuffixes) {
            if (key.endsWith(ssoSuffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A key ending in a table suffix has that suffix stripped and replaced by an underscore plus
     * its ID. Because _CA is tried first, a key ending in _fr_CA also matches _CA.
     */
    String replaceLocaleWithMarketplace(String key) {
        String localeTag = null;
        String keyWithoutLocale = null;

        for (String locale : localeToMarketplaceIdMap.keySet()) {
            if (key.endsWith(locale)) {
                localeTag = locale;
                keyWithoutLocale = key.substring(0, key.length() - locale.length());
                break;
            }
        }
        // With no suffix match, the default locale's string form is prefixed with an underscore
        // and matched against the table; for en_IN that gives _en_IN. The whole key is kept and
        // the mapped ID appended, and a default locale with no table entry leaves the key
        // unchanged.
        if (localeTag == null && AndroidDataStore.shouldWrapTagWithMarketplace(key) && !containsSSOSuffix(key)) {
            // If key doesn't contain a locale, add default locale. The only exception being the
            // keys coming in directly from SSO.
            String defaultTag = "_" + LanguageTag.toLocaleString(mDefaultLocale);
            for (String locale : localeToMarketplaceIdMap.keySet()) {
                if (defaultTag.endsWith(locale)) {
                    localeTag = locale;
                    keyWithoutLocale = key;
                    break;
                }
            }
        }

        return localeTag == null ?
                key :
                keyWithoutLocale + "_" + localeToMarketplaceIdMap.get(localeTag);
    }
}
