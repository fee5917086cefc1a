/*
 * Models the action bar's search icon. It picks the icon image from the CXI experience, the
 * business-user state or the skin configuration, and applies any configured click and image
 * overrides. It keeps the icon's visibility in step with whether a search bar is on screen. Two
 * visibility values are tracked: the one shown, and configVisibility, the configured default
 * remembered while the icon is forced GONE for a search bar. Every visibility change goes through
 * setVisibilityAndUpdateConfigVisibility, which decides whether the new value also becomes the
 * remembered default.
 */
package com.amazon.mShop.chrome.actionbar.model;

import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.extensions.ChromeNavigationContext;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mShop.search.MShopWebSearchActivity;
import com.amazon.mShop.search.SearchActivityUtils;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.web.MShopWebSearchBarFragment;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Optional;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ChromeSearchIconModel extends ChromeBaseSearchModel {

    private Set<ChromeWidgetModel.Listener> searchIconModelListeners = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Set at construction; when true, a CXI business user gets the standard CXI search image
     * rather than the business one.
     */
    private boolean insideSearchBox;

    /**
     * Kept so updateResources can rebuild the image from the latest attributes; replaced on each
     * updateWithNewWidgetAttrs.
     */
    private WidgetAttributes widgetAttrs;

    // Used to store search icon visibility according to configuration, Specially used for managing search icon
    // when actionbar contains search bar.
    private int configVisibility;

    public ChromeSearchIconModel(AmazonActivity amazonActivity,
                                ViewGroup parent,
                                boolean insideSearchBox,
                                WidgetAttributes widgetAttrs) {
        super(amazonActivity, parent, widgetAttrs);
        this.insideSearchBox = insideSearchBox;
        this.widgetAttrs = widgetAttrs;
        setSearchIconImage(widgetAttrs);
        updateOnClickListenerIfNeeded(amazonActivity, widgetAttrs);
        // Read after the super constructor has set visibility from the attributes or from the
        // view, so the remembered default starts equal to the shown value.
        this.configVisibility = this.visibility;
    }

    @Override
    protected void updateResources() {
        super.updateResources();

        setSearchIconImage(widgetAttrs);
    }

    @Override
    public void updateWithNewWidgetAttrs(WidgetAttributes widgetAttrs) {
        super.updateWithNewWidgetAttrs(widgetAttrs);

        this.widgetAttrs = widgetAttrs;
        setSearchIconImage(widgetAttrs);
        updateOnClickListenerIfNeeded(amazonActivity, widgetAttrs);
        // Runs after the base update has recomputed visibility from the new attributes. It assigns
        // the field without notifying anyone, so updateListeners on the next line is what pushes
        // the result out.
        updateVisibilityForNavigation();
        updateListeners();
    }

    /**
     * Sets the visibility; the configured visibility is only updated while the search bar is not visible.
     * @param visibility The new visibility status.
     */
    @Override
    public void setVisibility(int visibility) {
        // While a search bar shows, the value is applied but not remembered, so a later
        // resetVisibility still restores the default. For example, with a default of VISIBLE and
        // the bar shown, setVisibility(GONE) leaves configVisibility at VISIBLE.
        if (searchBarVisible()) {
            setVisibilityAndUpdateConfigVisibility(visibility, false);
        } else {
            setVisibilityAndUpdateConfigVisibility(visibility, true);
        }
    }

    @Override
    public void updateWithNavigationContext(ChromeNavigationContext navigationContext, VersionNumber versionNumber) {
        super.updateWithNavigationContext(navigationContext, versionNumber);
        resetVisibility();
        updateListeners();
    }

    /**
     * Hide search icon temporarily to favor search bar.
     */
    public void hideSearchIconForSearchBar() {
        setVisibilityAndUpdateConfigVisibility(View.GONE, false);
    }

    /**
     * Reset visibility according to configure default.
     * Note: if the search bar is not visible, the visibility is reset to configurable default.
     */
    public void resetVisibility() {
        // For example, with a default of VISIBLE, a page showing the bar gives GONE and keeps the
        // default; a later page without the bar restores VISIBLE.
        if (searchBarVisible()) {
            hideSearchIconForSearchBar();
        } else {
            setVisibilityAndUpdateConfigVisibility(configVisibility, true);
        }
    }

    private void setVisibilityAndUpdateConfigVisibility(int visibility, boolean updateConfigVisibility) {
        if (updateConfigVisibility) {
            configVisibility = visibility;
        }
        // The base setter stores GONE while the widget is disabled, but configVisibility still
        // records the value that was requested.
        super.setVisibility(visibility);
    }

    private void updateVisibilityForNavigation() {
        if (searchBarVisible()) {
            // when search is shown on the action bar, we always hide the search icon
            visibility = View.GONE;
        } else {
            // when search is not shown on the action bar, the current visibility becomes the configured default
            configVisibility = visibility;
        }
    }

    /**
     * With the web search migration enabled, this asks SearchActivityUtils. Otherwise only an
     * MShopWebSearchActivity can show the bar: one with a search bar fragment on top of its stack
     * or, if it has no fragment stack, one with no URL. Any other activity yields false.
     */
    boolean searchBarVisible() {
        if (SearchActivityUtils.isWebSearchActivityMigrationEnabled()) {
            return SearchActivityUtils.isSearchPageDisplayed(amazonActivity);
        } else if (amazonActivity instanceof MShopWebSearchActivity) {
            FragmentStack fragmentStack = ((MShopWebSearchActivity) amazonActivity).getFragmentStack();
            if (fragmentStack != null) {
                return fragmentStack.peekFragment() instanceof MShopWebSearchBarFragment;
            } else {
                return ((MShopWebSearchActivity)amazonActivity).getUrl() == null;
            }
        }
        return false;
    }

    void setSearchIconImage(WidgetAttributes widgetAttributes){
        Optional<Integer> buttonDrawable;
        if (isCXIExperience()) {
            if (isBusinessUser() && !insideSearchBox) {
                buttonDrawable = Optional.of(R.drawable.ic_business_search_chrome);
            } else {
                buttonDrawable = Optional.of(R.drawable.chrome_action_bar_search_cxi);
            }
        } else {
            SkinConfigService skinConfigService = ShopKitProvider.getService(SkinConfigService.class);
            SkinConfig skinConfig = skinConfigService.getSkinConfig();
            buttonDrawable = skinConfig.getTopNavButtonDefaultImageDrawableResId(SkinConfig.TopNavItemType.SEARCH_ICON_BUTTON);
        }

        // A null or absent resource id keeps the previous defaultImageDrawable instead of clearing
        // it.
        if (buttonDrawable != null && buttonDrawable.isPresent()) {
            defaultImageDrawable = amazonActivity.getResources().getDrawable(buttonDrawable.get());
        }

        // Listeners are told about the default image. The next call then swaps the field to the
        // attributes' image, if one is given, without notifying, so listeners see it only at the
        // next updateListeners.
        setImageDrawable(defaultImageDrawable);
        updateImageDrawableIfNeeded(widgetAttributes);
    }
}
