/*
 * Chooses and inflates the search entry layout for a context. The checks run in a fixed order:
 * store modes first, then bottom tabs, then two weblab treatments, so an earlier match wins even
 * if later checks would also apply. The action bar variant instead fills a caller's ViewStub, and
 * default style properties are built fresh on each request.
 */
package com.amazon.mShop.searchentry.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.searchentry.api.SearchEntryService;
import com.amazon.mShop.searchentry.api.actionBar.display.ActionBarSearchEntry;
import com.amazon.mShop.searchentry.api.display.SearchBarStyleProperties;
import com.amazon.mShop.searchentry.api.display.SearchEntry;
import com.amazon.mShop.searchentry.impl.display.DefaultSearchBarStyleProperties;
import com.amazon.mShop.storemodes.service.StoreModesService;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Service for inflating search bar.
 */

public class SearchEntryServiceImpl implements SearchEntryService {
    @Override
    public SearchEntry inflateSearchEntry(final Context context) {
        // The store modes check runs before the tabs check, so a store modes context gets its own
        // layout even when tabs are enabled.
        StoreModesService storeModesService = ShopKitProvider.getService(StoreModesService.class);
        if (storeModesService.isStoreModesContext(context)) {
            return (SearchEntry) View.inflate(context, R.layout.store_modes_search_entry, null);
        }
        BottomTabService tabsService = ShopKitProvider.getService(BottomTabService.class);
        // Reached only outside a store modes context.
        if (tabsService.isTabsEnabled()) {
            return (SearchEntry) View.inflate(context, R.layout.cxi_search_entry, null);
        }
        // The second weblab is only triggered when the first one is in control.
        if ("C".equals(Weblabs.getWeblab(R.id.SEARCH_BAR_ISS_WIDGET_CONTAINER).triggerAndGetTreatment()) &&
            "C".equals(Weblabs.getWeblab(R.id.SEARCH_BAR_WIDGET_SUPPORT_IN_ISS).triggerAndGetTreatment())) {
            // This plain layout is used only when both treatments are "C". Because of the
            // short-circuiting &&, a non-"C" first treatment skips the second trigger and goes
            // straight to the ISS widgets layout.
            return (SearchEntry) View.inflate(context, R.layout.search_entry, null);
        } else {
            return (SearchEntry) View.inflate(context, R.layout.search_entry_with_iss_widgets, null);
        }

    }

    @Override
    public ActionBarSearchEntry inflateActionBarSearchEntry(ViewStub actionBarSearchEntryStub) {
        // The layout must be set before inflate(), because a ViewStub can inflate only once and
        // then replaces itself with the inflated view.
        actionBarSearchEntryStub.setLayoutResource(R.layout.search_entry_action_bar);
        return (ActionBarSearchEntry) actionBarSearchEntryStub.inflate();
    }

    @Override
    public SearchBarStyleProperties getDefaultSearchBarStyleProperties() {
        // Each call returns a new instance, so one caller's changes do not reach another caller.
        return new DefaultSearchBarStyleProperties();
    }

    /**
     * Always returns true whatever the context, so screens always take their search entry from
     * this service.
     */
    public boolean isEnabled(Context context) {
        return true;
    }

}
