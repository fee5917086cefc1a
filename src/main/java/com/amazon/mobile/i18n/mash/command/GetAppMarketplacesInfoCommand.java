/*
 * Answers a request for the app's marketplace setup by sending one JSON object with two keys.
 * appSupportedMarketplaces is an array describing each marketplace Localization supports, and
 * appCurrentMarketplaceAndLocale holds the marketplace and locale in use now. The arguments are
 * ignored. Helper methods turn each Marketplace and Locale into strings, in the same forms the
 * switching command reads back.
 */
package com.amazon.mobile.i18n.mash.command;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppMarketplacesInfoCommand extends I18nSMASHCommand {
    private final Localization mLocalization;

    public GetAppMarketplacesInfoCommand(final Localization localization) {
        Preconditions.checkArgument(localization != null);

        mLocalization = localization;
    }

    @Override
    public boolean execute(final JSONObject args, final CallbackContext callbackContext) throws JSONException {
        final JSONObject result = new JSONObject();

        final Set<Marketplace> appSupportedMarketplaces = mLocalization.getSupportedMarketplaces();
        final JSONArray appSupportedMarketplacesJsonArr = createAppSupportedMarketplaces(appSupportedMarketplaces);
        result.put("appSupportedMarketplaces", appSupportedMarketplacesJsonArr);

        final Marketplace currentMarketplace = mLocalization.getCurrentMarketplace();
        final Locale currentLocale = mLocalization.getCurrentApplicationLocale();
        final JSONObject currentMarketplaceAndLocale = createCurrentMarketplaceAndLocale(currentMarketplace, currentLocale);
        result.put("appCurrentMarketplaceAndLocale", currentMarketplaceAndLocale);

        // The result is sent once, after both parts are built. A JSONException from any put leaves
        // execute before success is called.
        callbackContext.success(result);

        return true;
    }

    private JSONArray createAppSupportedMarketplaces(final Set<Marketplace> marketplaces) throws JSONException {
        final JSONArray marketplacesJsonArr = new JSONArray();
        // Array order follows the Set's iteration order, which this code does not control.
        for (final Marketplace m : marketplaces) {
            marketplacesJsonArr.put(createMarketplaceJsonObj(m));
        }

        return marketplacesJsonArr;
    }

    private JSONObject createMarketplaceJsonObj(final Marketplace marketplace) throws JSONException {
        final JSONObject obj = new JSONObject();
        obj.put("marketplaceObfuscatedId", marketplace.getObfuscatedId());
        obj.put("primaryLocale", marketplace.getPrimaryLocale().toString());
        obj.put("marketplaceDesignator", marketplace.getDesignator());
        obj.put("marketplaceName", marketplace.getMarketplaceName());
        // The flag is sent as the string "1" or "0", not as a JSON boolean, which is the form the
        // switching command compares against "1".
        obj.put("internationalShoppingMode", marketplace.isInternationalStore() ? "1" : "0");

        final JSONArray localeArr = new JSONArray();
        final Set<Locale> supportedLocales = marketplace.getSupportedLocales();
        for (final Locale l : supportedLocales) {
            // Locale.toString joins parts with underscores, so language en and country US give
            // "en_US".
            localeArr.put(l.toString());
        }
        obj.put("supportedLocales", localeArr);

        return obj;
    }

    /**
     * Its three keys are the ones the switching command reads, so this object has the shape of
     * that command's arguments.
     */
    private JSONObject createCurrentMarketplaceAndLocale(final Marketplace currentMarketplace, final Locale currentLocale) throws JSONException {
        final JSONObject obj = new JSONObject();
        obj.put("marketplaceObfuscatedId", currentMarketplace.getObfuscatedId());
        obj.put("internationalShoppingMode", currentMarketplace.isInternationalStore() ? "1" : "0");
        obj.put("locale", currentLocale.toString());
        return obj;
    }
}
