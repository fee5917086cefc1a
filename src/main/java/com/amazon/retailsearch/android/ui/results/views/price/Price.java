/*
 * Holds a MarketplaceResources field that is null until field injection assigns it.
 */
package com.amazon.retailsearch.android.ui.results.views.price;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import javax.inject.Inject;

public class Price {
    @Inject
    MarketplaceResources marketplaceResources;
}
