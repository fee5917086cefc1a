package com.amazon.mobile.ssnap.clientstore.delegate;

import com.google.common.base.Optional;

/**
 * Delegate for a host without marketplaces: there is never a current one, and no change is ever
 * reported.
 */
public class NoOpMarketplaceDelegate implements MarketplaceDelegate {

    @Override
    public Optional<String> getCurrentMarketplace() {
        return Optional.absent();
    }

    @Override
    public void registerMarketplaceChangeListener(MarketplaceChangeListener listener) {
    }
}
