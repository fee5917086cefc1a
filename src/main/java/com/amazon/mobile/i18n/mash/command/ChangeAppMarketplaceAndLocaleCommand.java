/*
 * Handles a request to switch the app's marketplace and locale. It reads a marketplace ID, a
 * locale string and an optional international-store flag from the arguments, resolves the
 * marketplace through Localization, and submits a SwitchMarketplaceRequest. Success or an
 * INVALID_ARGUMENTS error is reported through the callback.
 */
package com.amazon.mobile.i18n.mash.command;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.marketplace.SwitchMarketplaceRequest;
import com.google.common.base.Preconditions;

import java.util.Locale;

import org.apache.commons.lang.LocaleUtils;
import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAppMarketplaceAndLocaleCommand extends I18nSMASHCommand {
    private final Localization mLocalization;

    public ChangeAppMarketplaceAndLocaleCommand(final Localization localization) {
        Preconditions.checkArgument(localization != null);

        mLocalization = localization;
    }

    @Override
    public boolean execute(final JSONObject args, final CallbackContext callbackContext) throws JSONException {
        try {
            // getString throws JSONException for a missing key. That exception is not caught
            // below, so it leaves execute rather than reaching the callback.
            final String obfuscatedMarketplaceId = args.getString("marketplaceObfuscatedId");
            final String locale = args.getString("locale");

            final Marketplace marketplace;
            // With the flag, both the ID and the international-store setting must match; without
            // it, lookup is by ID alone. The flag is "1" or "0", as the marketplaces commands
            // answer it, or a boolean.
            if (args.has("internationalShoppingMode")) {
                marketplace = getMarketplace(obfuscatedMarketplaceId, "1".equals(args.optString("internationalShoppingMode"))
                        || args.optBoolean("internationalShoppingMode"));
            } else {
                marketplace = mLocalization.getMarketplaceForObfuscatedId(obfuscatedMarketplaceId);
            }

            // LocaleUtils.toLocale expects underscore-separated parts: "en_US" gives language en
            // and country US, while "en-US" throws IllegalArgumentException, which becomes an
            // INVALID_ARGUMENTS error.
            final Locale localeToChange = LocaleUtils.toLocale(locale);

            final SwitchMarketplaceRequest smr = new SwitchMarketplaceRequest.Builder()
                    .marketplace(marketplace)
                    .locale(localeToChange)
                    .build();

            mLocalization.switchMarketplace(smr);

            callbackContext.success();
        } catch (IllegalArgumentException e) {
            callbackContext.error(MASHError.INVALID_ARGUMENTS.toJSONObject());
        }

        // Returns true on both paths; the outcome is conveyed only through callbackContext.
        return true;
    }

    private Marketplace getMarketplace(final String obfuscatedMarketplaceId, final Boolean internationalShoppingMode) {
        Marketplace result = null;
        for (final Marketplace marketplace: mLocalization.getSupportedMarketplaces()) {
            if(marketplace.getObfuscatedId().equals(obfuscatedMarketplaceId) && marketplace.isInternationalStore().equals(internationalShoppingMode)) {
                result = marketplace;
            }
        }

        return result;
    }
}
