package com.amazon.mShop.publicurl;

import java.util.Locale;

/**
 * Thrown when a link is for another marketplace or language than the app's: the screen switches
 * to them, then opens the link.
 */
public class MarketplaceOrLocaleMismatchException extends PublicURLProcessException {
    private final String mMarketplaceId;
    private final Locale mLocale;
    private final boolean mInternationalShoppingMode;

    public MarketplaceOrLocaleMismatchException(String marketplaceId, Locale locale,
            boolean internationalShoppingMode) {
        super(PublicURLErrorCode.ERROR_CODE_NEED_SWITCH_LOCALE);
        mMarketplaceId = marketplaceId;
        mLocale = locale;
        mInternationalShoppingMode = internationalShoppingMode;
    }

    /** The obfuscated id of the link's marketplace. */
    public String getMarketplaceId() {
        return mMarketplaceId;
    }

    /** The link's language, or null to keep the marketplace's. */
    public Locale getLocale() {
        return mLocale;
    }

    public boolean isInternationalShoppingMode() {
        return mInternationalShoppingMode;
    }
}
