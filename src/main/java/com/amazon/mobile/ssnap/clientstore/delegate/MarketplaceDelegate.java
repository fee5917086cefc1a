package com.amazon.mobile.ssnap.clientstore.delegate;

import com.google.common.base.Optional;

/**
 * Tells the client store which marketplace the app is in, and when that changes.
 */
public interface MarketplaceDelegate {

    /**
     * @return the obfuscated id of the current marketplace, absent when the app has none.
     */
    Optional<String> getCurrentMarketplace();

    void registerMarketplaceChangeListener(MarketplaceChangeListener listener);
}
