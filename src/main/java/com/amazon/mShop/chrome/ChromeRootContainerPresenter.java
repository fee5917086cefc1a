package com.amazon.mShop.chrome;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.actionbar.model.ChromeWidgetModel;
import com.amazon.mShop.chrome.actionbar.presenter.ChromeContainerWidgetPresenter;
import com.amazon.mShop.chrome.actionbar.presenter.ConfigurableActionBarPresenter;
import com.amazon.mShop.chrome.actionbar.view.ConfigurableActionBarView;
import com.amazon.mShop.chrome.extensions.ChromeNavigationContext;
import com.amazon.mShop.chrome.searchbar.presenter.ConfigurableSearchBarPresenter;
import com.amazon.mShop.chrome.searchbar.view.ConfigurableSearchBarView;
import com.amazon.mShop.chrome.subnav.presenter.ChromeSubNavPresenter;
import com.amazon.mShop.chrome.subnav.view.ChromeSubNavView;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mShop.searchscope.api.SearchScopeService;

import javax.annotation.Nonnull;

/**
 * Shows the configurable action bar, search bar and subnav bar depending on the page config,
 * adding them in order to the chrome root container view.
 */
public class ChromeRootContainerPresenter implements ChromeWidgetModel.Listener, ChromeContainerWidgetPresenter {
    private ChromeRootContainerView chromeRootContainerView;
    private ChromeRootContainerModel chromeRootContainerModel;

    private ChromeSubNavPresenter subNavPresenter;
    private ConfigurableActionBarView actionBarView;
    private ConfigurableActionBarPresenter actionBarPresenter;
    private ConfigurableSearchBarView searchBarView;
    private ConfigurableSearchBarPresenter searchBarPresenter;
    private ChromeSubNavView subNavView;

    public ChromeRootContainerPresenter(AmazonActivity activity, SearchScopeService searchScopeService,
                                        @Nonnull ChromeRootConfig config, ChromeNavigationContext navigationContext,
                                        VersionNumber rdcVersionNumber, ChromeRootContainerView rootView) {
        chromeRootContainerView = rootView;
        chromeRootContainerView.setPresenter(this);

        // The bars are built before the model and before the navigation update, so their
        // presenters exist to receive the first navigation.
        setupTopChromeBars(activity, config);
        setupModel(activity, config);

        // Will register page with scoped search if applicable
        updateWithNewNavigation(activity, searchScopeService, config, navigationContext, rdcVersionNumber);
    }

    public String getConfigId() {
        return chromeRootContainerModel.getConfigId();
    }

    /**
     * Update the top chrome bars with an updated configuration.
     */
    public void updateWithNewConfig(AmazonActivity activity, SearchScopeService searchScopeService,
                                    ChromeRootConfig newConfig, ChromeNavigationContext navigationContext,
                                    VersionNumber rdcVersionNumber) {
        // Recreate the top chrome bars from the new configuration
        setupTopChromeBars(activity, newConfig);

        // Update the top nav action bar with the new configurations for each of its widgets.
        if (actionBarPresenter != null) {
            actionBarPresenter.updateActionBarFromConfig(newConfig.getContainerWidgetConfig(ChromeWidgetType.TOP_NAV));
        }

        // Update the root container model
        chromeRootContainerModel.updateWithNewConfig(newConfig);

        // Update ourselves with the new configuration.
        updateWithNewNavigation(activity, searchScopeService, newConfig, navigationContext, rdcVersionNumber);
    }

    /**
     * Does nothing when the current config has no top nav.
     */
    public void updateActionBarForModalIfNeededNonCXI() {
        if (actionBarPresenter != null) {
            actionBarPresenter.updateActionBarForModalIfNeededNonCXI();
        }
    }

    /**
     * Hides the search icon in the action bar.
     */
    public void hideSearchIconForSearchBar() {
        if (actionBarPresenter != null) {
            actionBarPresenter.hideSearchIconForSearchBar();
        }
    }

    /**
     * Reset the action bar search icon back to its initial visibility.
     */
    public void resetActionBarSearchIconVisibility() {
        if (actionBarPresenter != null) {
            actionBarPresenter.resetSearchIconVisibility();
        }
    }

    /** Update the navigation contexts for the action, search and subnav bar presenters.
     */
    @Override
    public void updateWithNewNavigation(AmazonActivity activity, SearchScopeService searchScopeService,
                                        ChromeRootConfig newConfig, ChromeNavigationContext navigationContext,
                                        VersionNumber rdcVersionNumber) {
        // A presenter is null exactly when its bar is absent from the current config, so absent
        // bars are skipped.
        if (actionBarPresenter != null) {
            actionBarPresenter.updateWithNewNavigation(activity, searchScopeService, newConfig, navigationContext, rdcVersionNumber);
        }
        if (searchBarPresenter != null) {
            searchBarPresenter.updateWithNewNavigation(activity, searchScopeService, newConfig, navigationContext, rdcVersionNumber);
        }
        if (subNavPresenter != null) {
            subNavPresenter.updateWithNewNavigation(activity, searchScopeService, newConfig, navigationContext, rdcVersionNumber);
        }
        // Update search scope and register page with new scope, if there is a new scope to use
        updateSearchScope(activity, searchScopeService, newConfig, navigationContext);
    }

    /**
     * Updates the background drawable for the view.
     */
    @Override
    public void onBackgroundUpdated(Drawable drawable) {
        chromeRootContainerView.setBackground(drawable);
    }

    /**
     * Sets up the top chrome bars: each bar present in the config is recreated and added to the container,
     * each bar missing from the config is removed.
     */
    private void setupTopChromeBars(AmazonActivity activity, ChromeRootConfig config) {
        // Bars are added to this inner container, not to the root view itself.
        ViewGroup ourContainerView = (ViewGroup) chromeRootContainerView.findViewById(R.id.chrome_root_container);

        // Each present bar is removed and appended again in this block order, so the container
        // always lists action bar, search bar, subnav from top to bottom.
        if (config.getContainerWidgetConfig(ChromeWidgetType.TOP_NAV) != null) {
            if (actionBarView != null) {
                // The old view is removed first; otherwise both the old and the recreated bar
                // would stay in the container.
                ourContainerView.removeView(actionBarView);
            }
            // Inflated with the application context and no parent, so the view takes default
            // layout params from addView and not the activity theme.
            actionBarView = (ConfigurableActionBarView)View.inflate(activity.getApplicationContext(), R.layout.configurable_action_bar, null);
            actionBarPresenter = new ConfigurableActionBarPresenter(activity, actionBarView, config.getContainerWidgetConfig(ChromeWidgetType.TOP_NAV));
            ourContainerView.addView(actionBarView);
        } else if (actionBarView != null) {
            ourContainerView.removeView(actionBarView);
            actionBarView = null;
            actionBarPresenter = null;
        }

        if (config.getContainerWidgetConfig(ChromeWidgetType.SEARCH_BAR) != null) {
            if (searchBarView != null) {
                ourContainerView.removeView(searchBarView);
            }
            searchBarView = (ConfigurableSearchBarView) View.inflate(activity.getApplicationContext(), R.layout.configurable_search_bar, null);
            // The search bar presenter gets this presenter as its container.
            searchBarPresenter = new ConfigurableSearchBarPresenter(activity,
                    this, searchBarView, config.getContainerWidgetConfig(ChromeWidgetType.SEARCH_BAR));
            ourContainerView.addView(searchBarView);
        } else if (searchBarView != null) {
            ourContainerView.removeView(searchBarView);
            searchBarView = null;
            searchBarPresenter = null;
        }

        if (config.getContainerWidgetConfig(ChromeWidgetType.SUBNAV_BAR) != null) {
            if (subNavView != null) {
                ourContainerView.removeView(subNavView);
            }
            subNavView = (ChromeSubNavView)View.inflate(activity.getApplicationContext(),
                                                            R.layout.chrome_subnav_bar, null);
            subNavPresenter = new ChromeSubNavPresenter(activity, subNavView, config.getContainerWidgetConfig(ChromeWidgetType.SUBNAV_BAR));
            ourContainerView.addView(subNavView);
        } else if (subNavView != null) {
            ourContainerView.removeView(subNavView);
            subNavView = null;
            subNavPresenter = null;
        }
    }

    private void setupModel(AmazonActivity activity, ChromeRootConfig config) {
        chromeRootContainerModel = new ChromeRootContainerModel(activity, chromeRootContainerView, config);
    }

    /**
     * Updates search scope and registers page with the search scope if one exists
     */
    private void updateSearchScope(AmazonActivity activity, SearchScopeService searchScopeService,
                                   ChromeRootConfig config, ChromeNavigationContext navigationContext) {
        // Register page with search scope if one exists
        if (config != null && !TextUtils.isEmpty(config.getSearchScope())) {
            // Scope is non-empty here, and ChromeRootConfig sets the search fields only together,
            // so category name and search URL are non-null.
            String searchScope = config.getSearchScope();
            String categoryName = config.getCategoryName();
            // The navigation context must be non-null whenever the config has a search scope.
            registerPageForScopedSearch(activity, searchScopeService, searchScope, categoryName, config.getSearchUrl(),
                    navigationContext.getUrl());
            // Update search bar hint with new scope name
            if (searchBarPresenter != null) {
                searchBarPresenter.updateCategoryName(categoryName);
            }
        }
    }

    /**
     * Registers the page with the search scope service and stores the returned context id in the activity intent.
     */
    private void registerPageForScopedSearch(AmazonActivity activity, SearchScopeService searchScopeService,
                                             String searchScope, String categoryName, String searchUrl, String navigationUrl) {
        String contextID = searchScopeService.registerToContext(searchScope, categoryName, searchUrl, navigationUrl);
        // Each registration overwrites the context id stored in the activity intent under the same
        // key.
        activity.getIntent().putExtra(SearchScopeService.INTENT_CONTEXT_ID, contextID);
    }

    /**
     * Not used for the root container.
     */
    @Override
    public void onImageDrawableUpdated(Drawable drawable) {
        // no-op
    }

    @Override
    public void onVisibilityUpdated(int isVisible) {
        // The int goes straight to setVisibility, so despite its name it must be one of
        // View.VISIBLE, View.INVISIBLE or View.GONE.
        chromeRootContainerView.setVisibility(isVisible);
    }
}
