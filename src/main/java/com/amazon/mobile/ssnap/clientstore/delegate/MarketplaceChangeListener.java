package com.amazon.mobile.ssnap.clientstore.delegate;

/**
 * Called once a marketplace switch has completed, with the obfuscated ids of both marketplaces.
 */
public interface MarketplaceChangeListener {

    void onMarketplaceChanged(String oldMarketplace, String newMarketplace);
}
