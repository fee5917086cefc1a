/*
 * A chrome action bar view whose overrides each call the superclass method unchanged, so it adds
 * no behavior of its own. It also declares package-visible fields for the marketplace resources,
 * localization and optional notification hub services.
 */
package com.amazon.mShop.actionBar;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.android.oma.hub.api.NotificationHubService;
import android.content.Context;
import android.util.AttributeSet;

import com.amazon.mShop.chrome.actionbar.ChromeActionBarView;
import com.amazon.mShop.search.ScopedSearch;

/**
 * The action bar under its earlier name: the chrome action bar, with the updates that screens
 * outside the chrome make on it opened to them.
 */
public class ActionBarViewV2 extends ChromeActionBarView {
    // Set by the members injector (ActionBarViewV2_MembersInjector).
    MarketplaceResources mMarketplaceResources;
    Localization mLocalization;
    OptionalService<NotificationHubService> mNotificationHubService;


    /**
     * The two-argument constructor is the one layout inflation uses, so this view can be declared
     * in XML.
     */
    public ActionBarViewV2(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Like every override below, this only delegates to the superclass; any change made here
     * affects just this subclass.
     */
    @Override
    public void updateScopedSearch(final ScopedSearch scopedSearch) {
        super.updateScopedSearch(scopedSearch);
    }

    @Override
    public void updateSearchIcon(final boolean visible) {
        super.updateSearchIcon(visible);
    }

    @Override
    public void updateActionBarVoiceIcon() {
        super.updateActionBarVoiceIcon();
    }

    @Override
    public void updateActionBarLogo() {
        super.updateActionBarLogo();
    }

    @Override
    public void onlyShowHomeLogo() {
        super.onlyShowHomeLogo();
    }

    @Override
    public boolean isOnlyShowHomeLogo() {
        return super.isOnlyShowHomeLogo();
    }

    @Override
    public void showAllActionBarItems() {
        super.showAllActionBarItems();
    }
}
