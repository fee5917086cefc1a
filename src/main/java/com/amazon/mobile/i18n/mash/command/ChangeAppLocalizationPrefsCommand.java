package com.amazon.mobile.i18n.mash.command;

import static com.amazon.mobile.i18n.mash.JsonKey.CURRENCY;
import static com.amazon.mobile.i18n.mash.JsonKey.INTERNATIONAL_SHOPPING_MODE;
import static com.amazon.mobile.i18n.mash.JsonKey.LOCALE;
import static com.amazon.mobile.i18n.mash.JsonKey.MARKETPLACE_OBFUSCATED_ID;
import static com.amazon.mobile.i18n.mash.JsonKey.NAVIGATE_TO_URL;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.aee.resolver.api.ExportExperienceMarketplaceConfiguration;
import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.HtmlUrlUtil;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.marketplace.SwitchMarketplaceRequest;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.net.URL;
import java.util.Currency;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.LocaleUtils;
import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Commands that changes app current localization prefs based on a given prefs.
 */
public class ChangeAppLocalizationPrefsCommand extends I18nSMASHCommand {
    private final Localization mLocalization;

    public ChangeAppLocalizationPrefsCommand(Localization localization) {
        Preconditions.checkArgument(localization != null);
        mLocalization = localization;
    }

    @Override
    public boolean execute(JSONObject jsonObj, CallbackContext callbackContext) {
        // This method always returns true; success or failure goes to the callback.
        // IllegalArgumentException and JSONException become INVALID_ARGUMENTS, and anything else
        // becomes UNKNOWN.
        try {
            String obfuscatedId = jsonObj.getString(MARKETPLACE_OBFUSCATED_ID.toString());
            String localeString = jsonObj.getString(LOCALE.toString());
            boolean isInternational = isInternationalStore(jsonObj);
            // The lookup always passes false for internationalStore, whatever isInternational
            // says.
            Marketplace localeMarketplace = getMarketplace(obfuscatedId, false);

            // The config domain is written here, before the locale and currency are parsed. A bad
            // locale or currency is therefore reported after this write has already happened.
            handleInternationalSwitch(isInternational);

            Locale locale = LocaleUtils.toLocale(localeString);

            final SwitchMarketplaceRequest.Builder builder = new SwitchMarketplaceRequest.Builder().marketplace(localeMarketplace).locale(locale);

            if (jsonObj.has(CURRENCY.toString())) {
                // Currency.getInstance throws IllegalArgumentException for an unknown ISO 4217
                // code, which is reported as INVALID_ARGUMENTS.
                builder.currency(Currency.getInstance(jsonObj.getString(CURRENCY.toString())));
            }

            if (jsonObj.has(NAVIGATE_TO_URL.toString())) {
                final String navigateToUrl = jsonObj.getString(NAVIGATE_TO_URL.toString());
                if (navigateToUrl != null && !TextUtils.isEmpty(navigateToUrl)) {
                    // A URL that does not parse, or that equals the localization settings page, is
                    // silently ignored. The switch then proceeds without a follow-up activity.
                    if (isValidUrl(navigateToUrl) && !navigateToUrl.equals(HtmlUrlUtil.getLocalizationSettingsUrl())) {
                        builder.startActivityIntent(getNavigateToIntent(navigateToUrl));
                    }
                }
            }

            mLocalization.switchMarketplace(builder.build());

            callbackContext.success();
        } catch (IllegalArgumentException | JSONException ex) {
            callbackContext.error(generateError(MASHError.INVALID_ARGUMENTS, ex));
        } catch (Exception ex) {
            callbackContext.error(generateError(MASHError.UNKNOWN, ex));
        }

        return true;
    }

    /**
     * Determines whether the store is international or not
     *
     * @param jsonObj Given from the javascript side
     * @return whether the marketplace is international or not
     * @throws org.json.JSONException error if it cant find this key
     */
    private boolean isInternationalStore(final JSONObject jsonObj)
            throws JSONException {
        final String id = jsonObj.getString(MARKETPLACE_OBFUSCATED_ID.toString());

        final Marketplace marketplace = mLocalization.getMarketplaceForObfuscatedId(id);

        // True only when the flag is present, reads as true, and the marketplace is AIS-supported.
        // The flag is "1" or "0", as the prefs command answers it, or a boolean.
        return (jsonObj.has(INTERNATIONAL_SHOPPING_MODE.toString()) &&
                ("1".equals(jsonObj.optString(INTERNATIONAL_SHOPPING_MODE.toString()))
                        || jsonObj.optBoolean(INTERNATIONAL_SHOPPING_MODE.toString())) &&
                ShopKitProvider.getService(ExportExperienceMarketplaceConfiguration.class)
                        .isAisSupportedMarketplace(marketplace));
    }

    /**
     * Gets the Marketplace out of the Localized Marketplaces
     *
     * @param obfuscatedId       ID of the marketplace
     * @param internationalStore whether the marketplace is international or not
     * @return Marketplace given the string id, and boolean whether international or not.
     */
    private Marketplace getMarketplace(final String obfuscatedId,
                                       final Boolean internationalStore) {
        Marketplace marketplace = null;
        final Set<Marketplace> allMarketplaces = this.mLocalization.getSupportedMarketplaces();

        // Returns null when nothing matches. If several marketplaces match, the last one in
        // iteration order wins.
        for (final Marketplace currentMarketplace : allMarketplaces) {
            if (currentMarketplace.getObfuscatedId().equals(obfuscatedId) &&
                    currentMarketplace.isInternationalStore().equals(internationalStore)) {
                marketplace = currentMarketplace;
            }
        }

        return marketplace;
    }

    private Intent getNavigateToIntent(final String url) {
        final ContextService contextService = ShopKitProvider.getService(ContextService.class);
        final Context context = contextService.getAppContext();
        // The intent is built from the application context, not an activity context.
        return ActivityUtils.getStartWebActivityIntent(context, MShopWebActivity.class, url, -1);
    }

    /**
     * Stores the config domain matching the chosen shopping mode.
     *
     * @param isInternational whether the chosen marketplace is international or not
     */
    private void handleInternationalSwitch(final boolean isInternational) {
        final String configDomain = EEResolverPublicUtils.readConfigDomainFromDeviceStorage("aisCurrentConfigDomain");
        // International mode selects "exports"; otherwise "retailwebsite". The value read from
        // "aisCurrentConfigDomain" is passed along as the previous domain.
        final String newConfigDomain = isInternational ? "exports" : "retailwebsite";

        EEResolverPublicUtils.writeConfigDomainFromDeviceStorage(configDomain, newConfigDomain);
    }

    /**
     * Within this command, error objects MUST always include a non-empty message
     *
     * @param error The error code
     * @param ex    The exception to get the message from
     * @return The error's JSON Object with the field "message" added
     */
    private static JSONObject generateError(MASHError error, Exception ex) {
        // skipNulls drops a null message, so details are at least the class name. Example:
        // "java.lang.IllegalArgumentException:bad locale".
        String exceptionDetails = Joiner.on(":").skipNulls().join(ex.getClass().getCanonicalName(), ex.getMessage());
        JSONObject errObj = error.toJSONObject();
        if (errObj != null && !TextUtils.isEmpty(exceptionDetails)) {
            try {
                errObj.put("message", exceptionDetails);
            } catch (JSONException jsonEx) {
                // This should never happen
                throw new IllegalStateException("Could not append message to error object", jsonEx);
            }
        }
        return errObj;
    }

    /**
     * A URL is valid only if java.net.URL accepts it (known protocol) and it also converts to a
     * URI. Any exception means invalid.
     */
    public static boolean isValidUrl(final String url) {
        try {
            new URL(url).toURI();
            return true;
        } catch (final Exception ex) {
            return false;
        }
    }
}
