/*
 * Decides whether a marketplace and locale pair is gated behind an experiment treatment. Two
 * lookup tables are built once per instance as fields are initialised: a set of supported
 * marketplace ids, and a map from marketplace-plus-locale keys to experiment resource ids.
 * isLocaleBehindNativeWeblab checks the marketplace set first, then looks up the pair's key, and
 * triggers the experiment only for a pair found in the map. Both tables and every lookup build
 * keys through makeKey, so they share one format.
 */
package com.amazon.mobile.i18n.mash.weblab;

import android.util.Log;

import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mobile.i18n.mash.R;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LocalizationWeblabUtils {
    private static final String TAG = LocalizationWeblabUtils.class.getSimpleName();

    private final Map<String, Integer> mBetaLocaleWeblabMap = buildLocaleMap();

    private final Set<String> mMarketplaceList = buildSupportedMarketplaceList();


    /**
     * Returns true for any unsupported marketplace and for any pair missing from the map. Only a
     * controlled pair can yield false, which happens when its treatment is anything other than
     * "T1".
     */
    public boolean isLocaleBehindNativeWeblab(Marketplace marketplace, Locale locale) {

        if (!isMarketplaceSupported(marketplace)) {
           Log.d(TAG, "marketplace is not supported");
           return true;
        }
        Integer weblabId = mBetaLocaleWeblabMap.get(
            makeKey(marketplace.getObfuscatedId(), locale));
        if (weblabId == null) {
           Log.d(TAG, "language is not controlled");
           return true;
        }

        // This is the only call that triggers an experiment, so uncontrolled pairs never trigger
        // one.
        return "T1".equals(getWeblabTreatment(weblabId));
    }

    private boolean isMarketplaceSupported(Marketplace marketplace) {
       return mMarketplaceList.contains(marketplace.getObfuscatedId());
    }

    private String getWeblabTreatment(Integer weblabId) {
        return Weblabs.getWeblab(weblabId.intValue()).triggerAndGetTreatment();
    }

    private Map<String, Integer> buildLocaleMap() {
        final Map<String, Integer> languageWeblabs = new HashMap<String, Integer>();

        languageWeblabs.put(makeKey("A21TJRUUN4KGV", new Locale("ta", "IN")), R.id.TAMIL_LAUNCH_NATIVE);
        languageWeblabs.put(makeKey("A21TJRUUN4KGV", new Locale("te", "IN")), R.id.TELUGU_LAUNCH_NATIVE);
        languageWeblabs.put(makeKey("A21TJRUUN4KGV", new Locale("kn", "IN")), R.id.KANNADA_LAUNCH_NATIVE);
        languageWeblabs.put(makeKey("A21TJRUUN4KGV", new Locale("ml", "IN")), R.id.MALAYALAM_LAUNCH_NATIVE);
        languageWeblabs.put(makeKey("A2NODRKZP88ZB9", new Locale("en", "GB")), R.id.ENGLISH_SE_LAUNCH_NATIVE);
        languageWeblabs.put(makeKey("A1RKKUPIHCS9HS", new Locale("pt", "PT")), R.id.PORTUGUESE_ES_LAUNCH_NATIVE);
        // This is a second en-GB entry; the marketplace prefix in the key keeps it separate from
        // the earlier en-GB entry under another marketplace.
        languageWeblabs.put(makeKey("A1805IZSGTT6HS", new Locale("en", "GB")), R.id.ENGLISH_NL_LAUNCH_NATIVE);
        languageWeblabs.put(makeKey("A1805IZSGTT6HS", new Locale("fr", "FR")), R.id.FRENCH_NL_LAUNCH_NATIVE);
        return languageWeblabs;
    }

    /**
     * Every marketplace id used in the locale map is listed here. A pair whose marketplace is
     * absent from this set is never looked up in the map.
     */
    private Set<String> buildSupportedMarketplaceList() {
        final Set<String> supportedMarketplaces = new HashSet<String>();
        supportedMarketplaces.add("A21TJRUUN4KGV"); // IN
        supportedMarketplaces.add("A2NODRKZP88ZB9"); // SE
        supportedMarketplaces.add("A1RKKUPIHCS9HS"); // ES
        supportedMarketplaces.add("A1805IZSGTT6HS"); // NL
        return supportedMarketplaces;
    }

    /**
     * Joins the marketplace id and the library's string form of the locale with an underscore.
     * Lookups only match keys built the same way.
     */
    private String makeKey(String marketplaceObfuscatedId, Locale locale) {
        return marketplaceObfuscatedId + "_" + LanguageTag.toLocaleString(locale);
    }
}
