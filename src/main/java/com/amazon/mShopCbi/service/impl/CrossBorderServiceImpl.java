/*
 * Checks whether the customer should be offered another country's marketplace. It looks for a
 * supported marketplace whose primary locale matches the country code. If there is none, or it is
 * already current, the completion gets NOT_REQUIRED at once and no dialog appears. Otherwise a
 * dialog naming the target's domain reports SWITCHED after a successful switch. It reports
 * DISMISSED when the customer stays, cancels the dialog, or the switch throws.
 */
package com.amazon.mShopCbi.service.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.chrome.R;
import com.amazon.mShopCbi.service.CrossBorderInterstitialCompletion;
import com.amazon.mShopCbi.util.ActionType;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.marketplace.SwitchMarketplaceRequest;

/**
 * Offers the customer the marketplace of another country (cross border interstitial): when the
 * current marketplace is not the country's and a supported marketplace is, a dialog asks whether
 * to switch to it.
 */
public class CrossBorderServiceImpl {

    private static final String TAG = CrossBorderServiceImpl.class.getSimpleName();

    public void showCrossBorderInterstitialIfRequired(final String countryCode,
            final CrossBorderInterstitialCompletion completion, final Context context) {
        // Localization is fetched from the ShopKit service registry on each call, so the current
        // and supported marketplaces are read fresh.
        final Localization localization = ShopKitProvider.getService(Localization.class);
        final Marketplace target = findMarketplace(localization, countryCode);
        if (target == null || target.equals(localization.getCurrentMarketplace())) {
            completion.onActionType(ActionType.CBI_ACTION_TYPE_NOT_REQUIRED);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.cbi_switch_marketplace_message, target.getDomain()))
                .setPositiveButton(R.string.cbi_switch_marketplace, (dialog, which) -> {
                    try {
                        // Any exception from the switch is caught and logged, and the caller is
                        // told DISMISSED, so the completion is still called when switching fails.
                        localization.switchMarketplace(new SwitchMarketplaceRequest.Builder().marketplace(target).build());
                        completion.onActionType(ActionType.CBI_ACTION_TYPE_SWITCHED);
                    } catch (Exception e) {
                        Log.e(TAG, "Switching to " + target.getDomain() + " failed", e);
                        completion.onActionType(ActionType.CBI_ACTION_TYPE_DISMISSED);
                    }
                })
                .setNegativeButton(R.string.cbi_stay_on_marketplace,
                        (dialog, which) -> completion.onActionType(ActionType.CBI_ACTION_TYPE_DISMISSED))
                .setOnCancelListener(dialog -> completion.onActionType(ActionType.CBI_ACTION_TYPE_DISMISSED))
                .show();
    }

    /**
     * The supported marketplace whose primary locale is of the country, or null.
     */
    static Marketplace findMarketplace(final Localization localization, final String countryCode) {
        // The first match in the supported list's order wins. A null countryCode throws a
        // NullPointerException once a marketplace with a primary locale is reached.
        for (Marketplace marketplace : localization.getSupportedMarketplaces()) {
            // Marketplaces without a primary locale are skipped. The comparison ignores case, so
            // "de" matches a locale country of "DE".
            if (marketplace.getPrimaryLocale() != null
                    && countryCode.equalsIgnoreCase(marketplace.getPrimaryLocale().getCountry())) {
                return marketplace;
            }
        }
        return null;
    }
}
