/*
 * Holds the marketplace resources that Dagger injects into its package-visible field.
 */
package com.amazon.retailsearch.android.ui.entry;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import javax.inject.Inject;

public class ActionViewBuilder {
    @Inject
    MarketplaceResources marketplaceResources;
}
