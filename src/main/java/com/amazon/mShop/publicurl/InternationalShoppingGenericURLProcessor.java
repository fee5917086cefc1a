/*
 * Extends the generic web processor for international-store links. When the URI has a host,
 * checkMarketplace requires mMarketplaceId and looks up that marketplace. It then passes the
 * link's language parameter to setLocaleIfSupported and throws
 * MarketplaceOrLocaleMismatchException if the app is not already in that international store and
 * locale. doProcess opens the web view only if the marketplace lookup succeeds; otherwise it runs
 * a HomeURLProcessor on the same URI.
 */
package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.MarketplaceNotFoundException;
import com.amazon.mShop.util.Util;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

/**
 * Opens international shopping links in the web view when the international shopping
 * marketplace is available, otherwise opens the home screen.
 */
public class InternationalShoppingGenericURLProcessor extends GenericURLProcessor {
    private static final String TAG = InternationalShoppingGenericURLProcessor.class.getSimpleName();

    public InternationalShoppingGenericURLProcessor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context, Uri refMarker) throws PublicURLProcessException {
        if (isAISMarketplaceAvailable()) {
            super.doProcess(context, refMarker);
        } else {
            new HomeURLProcessor(mUri).doProcess(context, refMarker);
        }
    }

    @Override
    protected void checkMarketplace() throws PublicURLProcessException {
        if (!Util.isEmpty(mHost)) {
            // A host without a resolved marketplace id is rejected with ERROR_CODE_ERROR_HOSTNAME
            // before any lookup.
            if (mMarketplaceId == null) {
                throw new PublicURLProcessException(PublicURLProcessException.PublicURLErrorCode.ERROR_CODE_ERROR_HOSTNAME);
            }

            // An unavailable marketplace is not an error here. checkMarketplace returns quietly,
            // and doProcess falls back to the home screen.
            if (!isAISMarketplaceAvailable()) {
                return;
            }
            Localization shopKitLocalizationService = ShopKitProvider.getService(Localization.class);
            Marketplace marketplace = shopKitLocalizationService.getMarketplaceForObfuscatedId(mMarketplaceId, true);
            setLocaleIfSupported(marketplace, mParams.get("language"));

            if (isSwitchMarketplaceOrLocaleRequired()) {
                throw new MarketplaceOrLocaleMismatchException(getMarketplaceId(), getLocale(), isInternationalShoppingMode());
            }
        }
    }

    /**
     * Re-checks availability, so a failed lookup yields false. A locale difference alone forces a
     * switch, even inside the right store.
     */
    private boolean isSwitchMarketplaceOrLocaleRequired() {
        Localization shopKitLocalizationService = ShopKitProvider.getService(Localization.class);
        Marketplace currentMarketplace = shopKitLocalizationService.getCurrentMarketplace();
        boolean isLocaleSwitchRequired = isLocaleSwitchRequired(
                mLocale, shopKitLocalizationService.getCurrentApplicationLocale());
        // A switch is needed only when the user is not already in the requested
        // international store or when the locale differs.
        return isAISMarketplaceAvailable() && (
                (!mMarketplaceId.equals(currentMarketplace.getObfuscatedId())
                        || !currentMarketplace.isInternationalStore())
                        || isLocaleSwitchRequired);
    }

    /**
     * True only if the lookup returns non-null. MarketplaceNotFoundException is logged and treated
     * as unavailable. Each call queries the Localization service again, and one link can trigger
     * several calls.
     */
    private boolean isAISMarketplaceAvailable() {
        boolean ais_available = false;
        try {
            Marketplace ais =
                    ShopKitProvider.getService(Localization.class).getMarketplaceForObfuscatedId(mMarketplaceId, true);
            if (ais != null) {
                ais_available = true;
            }
        } catch (MarketplaceNotFoundException ex) {
            Log.e(TAG, "International Shopping marketplace is unavailable");
        }
        return ais_available;
    }

    @Override
    public String getMetricIdentity() {
        return "INTERNATIONAL_SHOPPING";
    }

    /**
     * Passed as true into MarketplaceOrLocaleMismatchException when checkMarketplace finds a
     * mismatch.
     */
    @Override
    protected boolean isInternationalShoppingMode() {
        return true;
    }
}
