package com.amazon.mShop.localization;

import android.app.Activity;
import android.content.Context;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.util.LocaleUtils;
import com.amazon.mShop.util.LocalizationUtil;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.marketplace.SwitchMarketplaceRequest;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Singleton;

/**
 * Utility class that holds APIs used to handle marketplace switch.
 */
@Singleton
public class MarketplaceSwitchUtil {

    /**
     * Flag icons keyed by marketplace obfuscated id
     *
     */
    private static final Map<String,Integer> MAP_OF_MARKETPLACE_ICONS = ImmutableMap.<String,Integer>builder()
            .put("A2EUQ1WTGCTBG2",  R.drawable.icon_locale_ca)
            .put("AAHKV2X7AFYLW",  R.drawable.icon_locale_zh)
            .put("A1VC38T7YXB528",  R.drawable.icon_locale_ja)
            .put("A1F83G8C2ARO7P",  R.drawable.icon_locale_en_gb)
            .put("ATVPDKIKX0DER",  R.drawable.icon_locale_en_us)
            .put("A39IBJ37TRP1C6",  R.drawable.icon_locale_en_au)
            .put("A2Q3Y263D00KWC",  R.drawable.icon_locale_pt_br)
            .put("A1AM78C64UM0Y8",  R.drawable.icon_locale_es_mx)
            .put("A33AVAJ2PDY3EV",  R.drawable.icon_locale_tr_tr)
            .put("A1PA6795UKMFR9",  R.drawable.icon_locale_de)
            .put("A1RKKUPIHCS9HS",  R.drawable.icon_locale_es)
            .put("A13V1IB3VIYZZH",  R.drawable.icon_locale_fr)
            .put("A21TJRUUN4KGV",  R.drawable.icon_locale_in)
            .put("APJ6JRA9NG5V4",  R.drawable.icon_locale_it)
            .put("ARBP9OOSHTCHU",  R.drawable.icon_locale_eg)
            .put("A2VIGQ35RCS4UG",  R.drawable.icon_locale_ae)
            .put("A17E79C6D8DWNP",  R.drawable.icon_locale_sa)
            .put("A19VAU5U5O7RUS",  R.drawable.icon_locale_en_sg)
            .put("A1805IZSGTT6HS",  R.drawable.icon_locale_nl)
            .put("A2NODRKZP88ZB9",  R.drawable.icon_locale_se)
            .put("A1C3SOZRARQ6R3",  R.drawable.icon_locale_pl)
            .build();

    /**
     * Builds a new list on each call, so callers may modify it without affecting later results.
     */
    private List<String> getSupportedMarketplacesForLitePicker(){
        List<String> supportedMarketplaces = new ArrayList<String>();
        supportedMarketplaces.add("A21TJRUUN4KGV");
        supportedMarketplaces.add("A2VIGQ35RCS4UG");
        return supportedMarketplaces;
    }

    /**
     * Return true if the switchMarketplace should launch in the browser
     * @param context
     * @param marketplace used to check if you should launch in browser
     * @return Boolean, true if you should launch in browser
     */
    public boolean useLiteCountrySwitcher(final Marketplace marketplace, final Context context) {
        // True only when the lite switcher is enabled and the marketplace is not in the lite
        // picker list, so the listed ids always switch in the app.
        return (LocalizationUtil.isLiteCountrySwitcherEnabled(context)) &&
                (!getSupportedMarketplacesForLitePicker().contains(marketplace.getObfuscatedId()));
    }

    /**
     * Ids without an entry, including null, get the missing-flag icon instead of failing.
     */
    public int getFlagResourceForMarketplace(String marketplaceObfId){
        if(MAP_OF_MARKETPLACE_ICONS.containsKey(marketplaceObfId)){
            return MAP_OF_MARKETPLACE_ICONS.get(marketplaceObfId);
        } else {
            return R.drawable.icon_locale_missing;
        }
    }

    /**
     * Perform the actual switching of marketplace and locale
     * @param context
     * @param localization
     * @param marketplace the marketplace to switch to
     * @param locale the locale to switch to
     */
    public boolean switchMarketPlaceAndLocale(Context context, Localization localization, Marketplace marketplace, Locale locale) {
        // Returns false when the marketplace opens in the browser and no in-app switch is
        // requested; returns true once a switch request is sent.
        if (useLiteCountrySwitcher(marketplace, context)){
            // The browser path casts context to Activity, so a non-Activity context fails here
            // with ClassCastException.
            LocaleUtils.openMarketplaceInBrowser((Activity) context, marketplace, locale);
            // we did not trigger a refresh of the locale switch view
            return false;
        } else {
            localization.switchMarketplace(new SwitchMarketplaceRequest.Builder()
                    .marketplace(marketplace)
                    .locale(locale).build());
            return true;
        }
    }
    /**
     * Check if the current marketplace on the device is the same as the market place
     * @param localization
     * @param marketplace
     */
    public boolean isCurrentMarketPlace(Localization localization, Marketplace marketplace) {
        // Plain equals against the service's current value, so this reflects the state at the
        // moment of the call.
        return localization.getCurrentMarketplace().equals(marketplace);
    }

    public boolean isCurrentApplicationLocale(Localization localization, Locale locale) {
        return localization.getCurrentApplicationLocale().equals(locale);
    }

    public boolean allowedBetaMarketPlaces(Marketplace marketplace){

        Map<String,Integer> weblabList = new HashMap<String,Integer>();
        weblabList.put("A17E79C6D8DWNP", R.id.MSHOP_KSA_SUNRISE_MARKETPLACE_SWITCH);
        weblabList.put("ARBP9OOSHTCHU", R.id.MSHOP_EGY_SUNRISE_MARKETPLACE_SWITCH);

        for(Map.Entry<String,Integer> entry : weblabList.entrySet()){
            if(entry.getKey().equals(marketplace.getObfuscatedId())){
                // Only the two listed ids can be allowed, and only when their weblab treatment is
                // exactly "T1". Every other marketplace returns false.
                return ("T1".equals(Weblabs.getWeblab(entry.getValue()).getTreatment()))? true : false;
            }
        }
        return false;
    }
}
