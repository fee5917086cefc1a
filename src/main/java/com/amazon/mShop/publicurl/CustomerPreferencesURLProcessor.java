/*
 * Handles customer-preferences deep links by their second path segment. "picker" opens the
 * localization selection screen with the query parameters. "switch" resolves the marketplace
 * parameter, applies beta gating, builds a locale and an optional currency, and asks the
 * Localization service to switch. Failures in marketplace or locale resolution count a metric
 * through DeepLinkMetricUtils and open the home screen instead. The constructor fixes the link
 * type and the metric name once.
 */
package com.amazon.mShop.publicurl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.internationalization.service.localization.locale.LocaleParser;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.MarketplaceNotFoundException;
import com.amazon.internationalization.service.localizationconfiguration.exception.UnsupportedMarketplaceException;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.marketplace.SwitchMarketplaceRequest;

import java.util.Currency;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Creates url processors for handling deeplink for opening a marketplace or language picker,
 * or for switching the marketplace directly.
 */
public class CustomerPreferencesURLProcessor extends PublicURLProcessor {
    private static final String TAG = CustomerPreferencesURLProcessor.class.getSimpleName();
    /**
     * Holds the second path segment. Any value other than "picker" or "switch" makes doProcess do
     * nothing.
     */
    private String mDeeplinkType;
    private String mMetricName;
    private DeepLinkMetricUtils mMetricUtils;

    public CustomerPreferencesURLProcessor(Uri uri) {
        super(uri);
        mDeeplinkType = getPathParams().get(1);
        // Must follow the assignment above, since setMetricName reads mDeeplinkType.
        setMetricName();
        mMetricUtils = new DeepLinkMetricUtils();
    }

    @Override
    protected void doProcess(Context context, Uri uri) {
        Map<String, String> searchParams = getParams();
        if ("picker".equals(mDeeplinkType)) {
            ActivityUtils.startModalLocalizationSelectionActivity(context, searchParams);
        } else if ("switch".equals(mDeeplinkType)) {
            boolean isExports = false;
            // isExports is true only when configDomain is exactly "exports". A missing or
            // different value passes false to the marketplace lookup.
            if (searchParams.containsKey("configDomain")) {
                isExports = "exports".equals(searchParams.get("configDomain"));
            }
            String designator = searchParams.get("marketplace");
            // Without a marketplace parameter a switch link does nothing: there is no switch, no
            // metric and no home screen.
            if (designator != null) {
                String language = searchParams.get("lang");
                Marketplace selectedMarketplace;
                try {
                    selectedMarketplace = ShopKitProvider.getService(Localization.class)
                            .getMarketplaceForDesignator(designator, isExports);
                    String weblabInMarketplace = selectedMarketplace.getBetaMarketplaceWeblab();
                    boolean isSourceFromNotification =
                            "notification".equals(searchParams.get("source"));

                    // Marketplaces with a non-empty beta weblab are skipped unless the link's
                    // source is "notification". In that case the user lands on home and a
                    // "betaMarketplace" metric is counted.
                    if (!isSourceFromNotification && !TextUtils.isEmpty(weblabInMarketplace)) {
                        logMetricAndStartHomeActivity("betaMarketplace", context);
                        return;
                    }
                    // getLocale throws UnsupportedMarketplaceException for a missing, unparsable
                    // or unsupported lang, so every locale problem ends in the catch below.
                    Locale locale = getLocale(language, selectedMarketplace);
                    // A missing or invalid currency gives null instead of aborting the switch.
                    Currency currency = getCurrency(searchParams.get("currency"));
                    SwitchMarketplaceRequest request = new SwitchMarketplaceRequest.Builder()
                            .marketplace(selectedMarketplace)
                            .locale(locale)
                            .currency(currency).build();
                    ShopKitProvider.getService(Localization.class).switchMarketplace(request);
                } catch (MarketplaceNotFoundException | UnsupportedMarketplaceException e) {
                    Log.e(TAG, "Marketplace switch failed. Unsupported preferences -" +
                            " marketplace: " + designator + ", locale: " + language);
                    // The metric name embeds both inputs. For example, marketplace=fr with no lang
                    // logs "UnsupportedPreferences:fr_null".
                    logMetricAndStartHomeActivity("UnsupportedPreferences:" + designator + "_" + language, context);
                }
            }
        }
    }

    private void logMetricAndStartHomeActivity(String metricName, Context context) {
        // Counts the given name under the "MICP:Android:deeplink" event, then opens home as a new
        // task with this link's query parameters.
        mMetricUtils.logMetric("MICP:Android:deeplink", metricName);
        ActivityUtils.startHomeActivity(context, getParams(), Intent.FLAG_ACTIVITY_NEW_TASK, false);
    }

    @Override
    public String getMetricIdentity() {
        return mMetricName;
    }

    private Locale getLocale(String strLocale, Marketplace selectedMarketplace) {
        if (strLocale == null) {
            throw new UnsupportedMarketplaceException("Locale is not set");
        }
        Locale locale = LocaleParser.parseLocale(strLocale);
        if (locale == null) {
            Log.e(TAG, "Invalid locale format in deeplink: " + strLocale);
            throw new UnsupportedMarketplaceException("Invalid locale format: " + strLocale);
        }

        Set<Locale> supportedLocales = ShopKitProvider
                .getService(Localization.class)
                .getSupportedLocales(selectedMarketplace);

        // An exact match wins. A language-only locale such as "es" takes the first supported
        // locale with that language, in the set's iteration order. A locale with a country, such
        // as "es_MX", is rejected if it is absent, even when "es_US" is supported.
        if (supportedLocales.contains(locale)) {
            return locale;
        } else if (locale.getCountry().isEmpty()) {
            for (Locale supportedLocale : supportedLocales) {
                if (supportedLocale.getLanguage().equals(locale.getLanguage())) {
                    return supportedLocale;
                }
            }
        }
        throw new UnsupportedMarketplaceException(strLocale + " is not supported");
    }

    private Currency getCurrency(String currencyCode) {
        Currency currency = null;
        // Null is checked first because Currency.getInstance rejects null. A malformed code such
        // as "US" throws IllegalArgumentException, which is logged and counted as
        // "InvalidCurrency".
        if (currencyCode != null) {
            try {
                currency = Currency.getInstance(currencyCode);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Invalid currency code format in deeplink: " + currencyCode);
                mMetricUtils.logMetric("MICP:Android:deeplink", "InvalidCurrency");
            }
        }
        return currency;
    }

    /**
     * Picks the name that getMetricIdentity reports. Unknown types get their own name, so they
     * stay distinguishable from the two known types.
     */
    private void setMetricName() {
        if ("picker".equals(mDeeplinkType)) {
            mMetricName = "CUSTOMER_PREFERENCES_OPEN_PICKER";
        } else if ("switch".equals(mDeeplinkType)) {
            mMetricName = "CUSTOMER_PREFERENCES_SWITCH_MARKETPLACE";
        } else {
            mMetricName = "CUSTOMER_PREFERENCES_DEEPLINK_TYPE_UNKNOWN";
        }
    }
}
