package com.amazon.mShop.android.lib;

/**
 * Marketplace R.java class for com.amazon.mShop.android.lib namespace.
 */
public final class MarketplaceR {

    /**
     * Resource names, not resource ids, of the form "com.amazon.mShop.android.lib:bool/<name>";
     * MarketplaceResources resolves them for the current marketplace.
     */
    public static final class bool {
        public static final java.lang.String config_prime_upsell_support = "com.amazon.mShop.android.lib:bool/config_prime_upsell_support";
    }

    public static final class string {
    }
}
