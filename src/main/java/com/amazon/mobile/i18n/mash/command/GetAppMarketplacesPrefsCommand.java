/*
 * Answers a JavaScript request with a snapshot of marketplace settings: execute ignores its
 * arguments, reads the supported marketplaces, current marketplace and current app locale from
 * Localization, and returns one object holding appSupportedMarketplaces and
 * appCurrentMarketplacePrefs. Each marketplace entry carries its id, primary locale, designator,
 * name, an international flag, config domain and two locale lists, with beta locales filtered
 * through the weblab helper. A JSONException while building propagates out of execute instead of
 * reaching the callback.
 */
package com.amazon.mobile.i18n.mash.command;

import static com.amazon.mobile.i18n.mash.JsonKey.AIS_SUPPORTED_LOCALES;
import static com.amazon.mobile.i18n.mash.JsonKey.APP_CURRENT_MARKETPLACE_PREFS;
import static com.amazon.mobile.i18n.mash.JsonKey.APP_SUPPORTED_MARKETPLACES;
import static com.amazon.mobile.i18n.mash.JsonKey.INTERNATIONAL_SHOPPING_MODE;
import static com.amazon.mobile.i18n.mash.JsonKey.LOCALE;
import static com.amazon.mobile.i18n.mash.JsonKey.MARKETPLACE_CONFIG_DOMAIN;
import static com.amazon.mobile.i18n.mash.JsonKey.MARKETPLACE_DESIGNATOR;
import static com.amazon.mobile.i18n.mash.JsonKey.MARKETPLACE_NAME;
import static com.amazon.mobile.i18n.mash.JsonKey.MARKETPLACE_OBFUSCATED_ID;
import static com.amazon.mobile.i18n.mash.JsonKey.PRIMARY_LOCALE;
import static com.amazon.mobile.i18n.mash.JsonKey.SUPPORTED_LOCALES;

import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mobile.i18n.mash.weblab.LocalizationWeblabUtils;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command that returns the current marketplace prefs and the app supported marketplace prefs,
 * at the time of the call of this command.
 */
public class GetAppMarketplacesPrefsCommand extends I18nSMASHCommand {
    private final Localization mLocalization;
    /**
     * Created by the constructor rather than passed in, so it cannot be swapped from outside.
     */
    private final LocalizationWeblabUtils mLocalizationWeblabUtils;

    public GetAppMarketplacesPrefsCommand(Localization localization) {
        Preconditions.checkArgument(localization != null);
        mLocalization = localization;
        mLocalizationWeblabUtils = new LocalizationWeblabUtils();
    }

    @Override
    public boolean execute(JSONObject jsonObj, CallbackContext callbackContext) throws JSONException {
        final JSONObject appPrefsJsonObj = new JSONObject();

        // One array element per supported marketplace, in the set's iteration order.
        appPrefsJsonObj.put(APP_SUPPORTED_MARKETPLACES.toString(), createAppSupportedMarketplaces(mLocalization.getSupportedMarketplaces()));

        // Uses the app's current locale, not the marketplace's primary locale, so the two can
        // differ.
        appPrefsJsonObj.put(APP_CURRENT_MARKETPLACE_PREFS.toString(), createCurrentValuesObject(mLocalization.getCurrentMarketplace(), mLocalization.getCurrentApplicationLocale()));

        callbackContext.success(appPrefsJsonObj);
        return true;
    }

    private JSONArray createAppSupportedMarketplaces(
            final Set<Marketplace> supportedMarketplacesSet)
            throws JSONException {
        final JSONArray supportedMarketplaces = new JSONArray();

        for (final Marketplace currentMarketplace : supportedMarketplacesSet) {
            supportedMarketplaces.put(createMarketplaceJsonObj(currentMarketplace));
        }

        return supportedMarketplaces;
    }

    private JSONObject createMarketplaceJsonObj(
            final Marketplace marketplace)
            throws JSONException {
        final JSONObject marketplaceJsonObj = new JSONObject();

        marketplaceJsonObj.put(MARKETPLACE_OBFUSCATED_ID.toString(), marketplace.getObfuscatedId());
        marketplaceJsonObj.put(PRIMARY_LOCALE.toString(), LanguageTag.toLocaleString(marketplace.getPrimaryLocale()));
        marketplaceJsonObj.put(MARKETPLACE_DESIGNATOR.toString(), marketplace.getDesignator());
        marketplaceJsonObj.put(MARKETPLACE_NAME.toString(), marketplace.getMarketplaceName());
        // Sent as the string "1" or "0" rather than a boolean; ChangeAppLocalizationPrefsCommand
        // accepts "1" back as meaning international.
        marketplaceJsonObj.put(INTERNATIONAL_SHOPPING_MODE.toString(), marketplace.isInternationalStore() ? "1" : "0");
        // org.json drops a key when put is given null, so a missing config domain becomes "" to
        // keep the key present in every entry.
        marketplaceJsonObj.put(MARKETPLACE_CONFIG_DOMAIN.toString(), marketplace.getConfigDomain() == null ? "" : marketplace.getConfigDomain());

        final JSONArray supportedLocales = new JSONArray();
        // A locale that is not marked beta is always listed; a beta locale is listed only when the
        // weblab check returns true. For example, with supported locales en_US and es_US where
        // es_US is beta and the check is false, only en_US is listed.
        for (final Locale supportedLocale : marketplace.getSupportedLocales()) {
            // If current locale is a beta locale
            // Check beta locale behind native locale weblab
            if (marketplace.getBetaLocales().contains(supportedLocale)) {
                if (mLocalizationWeblabUtils.isLocaleBehindNativeWeblab(marketplace, supportedLocale)) {
                    supportedLocales.put(LanguageTag.toLocaleString(supportedLocale));
                }
            } else {
                supportedLocales.put(LanguageTag.toLocaleString(supportedLocale));
            }
        }
        marketplaceJsonObj.put(SUPPORTED_LOCALES.toString(), supportedLocales);

        final JSONArray aisSupportedLocales = new JSONArray();
        // Unlike supportedLocales, this list is copied without any beta or weblab filtering.
        for (final Locale aisSupportedLocale : marketplace.getAisSupportedLocales()) {
            aisSupportedLocales.put(LanguageTag.toLocaleString(aisSupportedLocale));
        }

        marketplaceJsonObj.put(AIS_SUPPORTED_LOCALES.toString(), aisSupportedLocales);
        return marketplaceJsonObj;
    }

    private JSONObject createCurrentValuesObject(final Marketplace marketplace,
                                                 final Locale currentLocale)
            throws JSONException {

        final JSONObject currentMarketplace = new JSONObject();

        currentMarketplace.put(MARKETPLACE_OBFUSCATED_ID.toString(), marketplace.getObfuscatedId());
        // Same "1"/"0" encoding as the supported entries, so JavaScript can match the current
        // marketplace against them.
        currentMarketplace.put(INTERNATIONAL_SHOPPING_MODE.toString(), marketplace.isInternationalStore() ? "1" : "0");
        currentMarketplace.put(LOCALE.toString(), LanguageTag.toLocaleString(currentLocale));

        return currentMarketplace;
    }
}
