/*
 * A LinearLayout that gets MarketplaceResources by field injection through
 * NoMatchSearchResultsView_MembersInjector.
 */
package com.amazon.mShop.search;

import android.widget.LinearLayout;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import javax.inject.Inject;

public class NoMatchSearchResultsView extends LinearLayout {

    /**
     * Package-private, so the injector in the same package can assign it.
     */
    @Inject
    MarketplaceResources marketplaceResources;

    protected NoMatchSearchResultsView() {
        super(null);
    }
}
