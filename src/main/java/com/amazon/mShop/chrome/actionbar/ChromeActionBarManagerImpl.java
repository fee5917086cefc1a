/*
 * Singleton that chooses which action bar view an activity uses and wraps page content with it.
 * applyActionBar builds a vertical LinearLayout holding, in order, an optional configurable chrome
 * root container, the action bar and the content. It records the container in chromeMap and any
 * configurable presenter in actionBarPresenterMap. updateConfigChromeComponents must run first to
 * supply the storage module and identification service; without them, or after a caught update
 * failure clears remoteFetchEnabled, no root container is built or refreshed. Later navigations go
 * through updateActionBar, which refreshes skin and chrome config and shows either the root
 * container or the classic bar depending on whether the config id is "default".
 */
package com.amazon.mShop.chrome.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.ActionBarViewV2;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.chrome.AnimatedRainbowBackgroundHelper;
import com.amazon.mShop.chrome.ChromeContainerWidgetConfig;
import com.amazon.mShop.chrome.ChromeRootConfig;
import com.amazon.mShop.chrome.ChromeRootContainerFactory;
import com.amazon.mShop.chrome.ChromeRootContainerPresenter;
import com.amazon.mShop.chrome.ChromeRootContainerView;
import com.amazon.mShop.chrome.ChromeWidgetType;
import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.chrome.actionbar.presenter.ConfigurableActionBarPresenter;
import com.amazon.mShop.chrome.actionbar.view.ConfigurableActionBarView;
import com.amazon.mShop.chrome.extensions.ChromeExperienceIdentificationServiceImpl;
import com.amazon.mShop.chrome.extensions.ChromeNavigationContext;
import com.amazon.mShop.chrome.extensions.ChromeStorageModule;
import com.amazon.mShop.chrome.extensions.ChromeUpdater;
import com.amazon.mShop.chrome.extensions.ConfigurableChromeLatencyLogger;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.home.HomeSearchBar;
import com.amazon.mShop.home.web.MShopWebGatewayMigrationActivity;
import com.amazon.mShop.lowerNaviBar.LowerNaviBarHelper;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mShop.search.ScopedSearch;
import com.amazon.mShop.search.SearchActivityUtils;
import com.amazon.mShop.search.SearchContext;
import com.amazon.mShop.searchentry.api.display.SearchEntry;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.mShop.skin.ConfigurableSkinConfig;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.mash.navigate.ActionBarMode;
import com.amazon.mobile.mash.navigate.ActionBarProvider;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import javax.inject.Singleton;

/**
 * Implementation of the Chrome Action Bar manager.
 */
@Singleton
public class ChromeActionBarManagerImpl implements ChromeActionBarManager {

    private static final String TAG = ChromeActionBarManagerImpl.class.getSimpleName();

    private Boolean enabled = null;

    /**
     * True only when updateConfigChromeComponents received true together with a non-null storage
     * module and identification service, so code guarded by it dereferences both without checks;
     * turnOffConfigChromeAndLogException sets it false until updateConfigChromeComponents is
     * called again.
     */
    private boolean remoteFetchEnabled;

    /**
     * May be non-null while remote fetch is off, which lets applyActionBar still build a
     * configurable presenter and setChromeStoreStickyMode still act.
     */
    private ChromeStorageModule chromeStorageModule;

    private ChromeExperienceIdentificationServiceImpl chromeExperienceIdentificationService;

    /**
     * Maps each activity to the chrome root container built in addChromeRootContainer. The
     * container holds its activity, so weak keys alone never clear; entries are removed once the
     * activity is destroyed.
     */
    Map<Activity, View> chromeMap = new WeakHashMap<>();

    /**
     * Holds one configurable presenter per activity, keyed by the activity passed to
     * applyActionBar. Like chromeMap, entries are removed once the activity is destroyed; the map
     * is static and shared across instances.
     */
    static Map<Activity, ConfigurableActionBarPresenter> actionBarPresenterMap = new WeakHashMap<>();

    /**
     * Returns true unconditionally, so provideActionBarViewId never reaches its first branch.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Both dependencies are stored even when remote fetch ends up off. For example, (true, module,
     * null) keeps the module but leaves remoteFetchEnabled false and logs no remote-fetch mark.
     */
    public void updateConfigChromeComponents(final boolean remoteFetchEnabled, final ChromeStorageModule chromeStorageModule,
                                             final ChromeExperienceIdentificationServiceImpl chromeExperienceIdentificationService) {
        this.chromeStorageModule = chromeStorageModule;
        this.chromeExperienceIdentificationService = chromeExperienceIdentificationService;
        this.remoteFetchEnabled = (remoteFetchEnabled && chromeStorageModule != null && chromeExperienceIdentificationService != null);
        if(this.remoteFetchEnabled){
            ConfigurableChromeLatencyLogger.getInstance().markRemoteFetchEnabled();
        }
    }

    @Override
    public int provideActionBarViewId() {
        if (!isEnabled()) {
            return R.id.action_bar_view;
        }
        if (ActionBarUtils.isCXIExperience()) {
            return com.amazon.mShop.chrome.R.id.configurable_action_bar_view;
        }
        return LowerNaviBarHelper.isLowerNaviBarAvailable() ? com.amazon.mShop.chrome.R.id.action_bar_view : com.amazon.mShop.chrome.R.id.chrome_action_bar_view;
    }

    @Override
    public View provideActionBar(final Activity activity) {
        final View actionBar;

        // The search is scoped to the AmazonActivity's content view when it has one, falling back
        // to the whole window. The result may be null, and the rainbow background is applied only
        // when a bar was found.
        if (activity instanceof AmazonActivity && ((AmazonActivity) activity).getContentView() != null) {
            actionBar = ((AmazonActivity) activity).getContentView().findViewById(provideActionBarViewId());
        } else {
            actionBar = activity.findViewById(provideActionBarViewId());
        }

        if (actionBar != null) {
            AnimatedRainbowBackgroundHelper.setAnimatedGradientBackgroundIfEnabled(activity);
        }

        return actionBar;
    }

    @Override
    public View provideChromeRootContainer(final Activity activity) {
        // Only a stored container that is not GONE is returned. A container hidden because its
        // config id is "default" yields null, the same as having no container.
        if (activity instanceof  AmazonActivity) {
            return (chromeMap.get(activity) != null && chromeMap.get(activity).getVisibility() != View.GONE )
                    ? chromeMap.get(activity) : null;
        }
        return null;
    }


    @Override
    public View addActionBarGlowIcon(final View contentView) {
        // Do nothing
        return null;
    }


    /**
     * This and the two methods below forward only to a ChromeActionBarView; any other view type,
     * and null, is ignored.
     */
    @Override
    public void updateSearchIcon(final View actionBar, final boolean visible) {
        if (actionBar instanceof ChromeActionBarView) {
            ((ChromeActionBarView) actionBar).updateSearchIcon(visible);
        }
    }

    @Override
    public void updateActionBarVoiceIcon(final View contentView) {
        if (contentView instanceof ChromeActionBarView) {
            ((ChromeActionBarView) contentView).updateActionBarVoiceIcon();
        }
    }

    @Override
    public void updateActionBarLogo(final View contentView) {
        if (contentView instanceof ChromeActionBarView) {
            ((ChromeActionBarView) contentView).updateActionBarLogo();
        }
    }

    @Override
    public View applyActionBar(final Activity activity, final View content) {
        // Returns null for activities that are not AmazonActivity, so no wrapper is built for
        // them.
        if (!(activity instanceof AmazonActivity)) {
            return null;
        }
        AmazonActivity amazonActivity = (AmazonActivity) activity;
        // With bottom tabs on and the provider in HIDDEN mode, the content comes back unwrapped:
        // there is no action bar, no root container and no map entries for this activity.
        if (ShopKitProvider.getService(BottomTabService.class).isTabsEnabled() &&
                amazonActivity instanceof ActionBarProvider &&
                ((ActionBarProvider) amazonActivity).getCurrentActionBarMode() == ActionBarMode.HIDDEN) {
            return content;
        }
        ConfigurableChromeLatencyLogger.getInstance().markApplyActionBar(amazonActivity.getClass().getSimpleName());
        // A failure while fetching skin config is caught here. In non-debug builds it switches
        // remote fetch off, so addChromeRootContainer below and later navigations skip the root
        // container. In debug builds the exception leaves applyActionBar.
        if(remoteFetchEnabled) {
            try {
                // Fetches new chrome config + skin config on navigating to new activities/intents
                ChromeUpdater.updateConfigurableSkinConfigForNavigation(amazonActivity, null, chromeStorageModule, chromeExperienceIdentificationService);
            } catch (RuntimeException exception) {
                turnOffConfigChromeAndLogException(exception, "cc_nav_new_activity_fail",
                        "chrome update failure when navigating to new activity");
            }
        }
        final View actionBarView = ChromeLegacyActionBarViewFactory.getActionBarView(amazonActivity);
        // Only the chrome bar listens to the navigation drawer; other bar types are not
        // registered.
        if (actionBarView instanceof ChromeActionBarView) {
            amazonActivity.getGNODrawer().addListener((ChromeActionBarView) actionBarView);
        }
        // Hide the action bar search icon on search pages
        if (amazonActivity instanceof SearchContext || SearchActivityUtils.isSearchPageDisplayed(amazonActivity)) {
            // The icon lookup is scoped to this bar, and nothing changes when the bar has no such
            // id.
            View duplicateSearchIcon = actionBarView.findViewById(com.amazon.mShop.chrome.R.id.chrome_action_bar_search);
            if (duplicateSearchIcon != null) {
                duplicateSearchIcon.setVisibility(View.GONE);
            }
        }
        LinearLayout linearLayout = new LinearLayout(amazonActivity);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // The content's layout params are replaced with MATCH_PARENT both ways, discarding
        // whatever params it came with.
        content.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Called before the bar and content are added, so a root container built here becomes the
        // wrapper's first child, above the classic bar. Both views stay in the layout and one of
        // them is hidden.
        addChromeRootContainer(amazonActivity, linearLayout, actionBarView, false);
        linearLayout.addView(actionBarView);
        linearLayout.addView(content);

        // Built whenever a storage module exists, even with remote fetch off, using the TOP_NAV
        // container config from the "Other" widget config. A second call for the same activity
        // replaces the stored presenter.
        if(actionBarView instanceof ConfigurableActionBarView && chromeStorageModule != null) {
            ChromeContainerWidgetConfig chromeContainerWidgetConfig = chromeStorageModule.getChromeWidgetConfig(
                    "Other").
                    getContainerWidgetConfig(ChromeWidgetType.TOP_NAV);
            ConfigurableActionBarPresenter configurableActionBarPresenter = new ConfigurableActionBarPresenter(amazonActivity,
                    (ConfigurableActionBarView) actionBarView, chromeContainerWidgetConfig);
            actionBarPresenterMap.put(activity, configurableActionBarPresenter);
            // The presenter keeps its view, and so the activity, reachable.
            removeEntryWhenDestroyed(actionBarView, activity, actionBarPresenterMap);
        }
        return linearLayout;
    }

    private void addChromeRootContainer(AmazonActivity amazonActivity, LinearLayout linearLayout, View actionBarView, boolean mWebGateway) {
        // Does nothing unless remote fetch is on. It refreshes the widget config for this activity
        // and then builds the top container from the resulting root config and app version.
        if ( remoteFetchEnabled ) {
            ChromeUpdater.updateChromeWidgetConfigForNavigation(amazonActivity, null, chromeStorageModule, chromeExperienceIdentificationService);

            ChromeRootConfig chromeRootConfig = chromeStorageModule.getCurrentChromeRootConfig();
            VersionNumber appVersion = chromeStorageModule.getCurrentAppVersion();
            ChromeNavigationContext currentNavigationContext = new ChromeNavigationContext(amazonActivity, null);
            View view = ChromeRootContainerFactory.getTopChromeContainer(amazonActivity, ShopKitProvider.getService(SearchScopeService.class), chromeRootConfig, currentNavigationContext, appVersion);
            // From applyActionBar the wrapper is still empty, so appending puts the container
            // first. On the web gateway path the bar's existing parent already has children, so
            // index 0 places the container above them.
            if(mWebGateway) {
                linearLayout.addView(view, 0);
            } else {
                linearLayout.addView(view);
            }
            // A "default" config id hides the new container and leaves the classic bar visible;
            // any other id hides the classic bar instead.
            if(((ChromeRootContainerView)view).getPresenter().getConfigId().equals("default")) {
                view.setVisibility(View.GONE);
            }
            else {
                actionBarView.setVisibility(View.GONE);
            }
            // put replaces any container stored earlier for the same activity.
            chromeMap.put(amazonActivity, view);
            // The container keeps its activity reachable, so its entry is dropped once the
            // activity is destroyed and its window views are detached.
            removeEntryWhenDestroyed(view, amazonActivity, chromeMap);
        }
    }

    private static void removeEntryWhenDestroyed(final View view, final Activity activity, final Map<Activity, ?> map) {
        // The entry is removed only when a detach happens after the activity reports isDestroyed;
        // a detach while the activity is alive leaves the entry. The listener stays registered, so
        // a later detach can still remove it.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (activity.isDestroyed()) {
                    map.remove(activity);
                }
            }
        });
    }

    @Override
    public void updateActionBarScopedSearch(View actionBar, Object scopedSearchObj) {
        // A null scope passes through to the views unchanged, while any other non-ScopedSearch
        // object is ignored, so the casts below cannot fail.
        if (scopedSearchObj != null && !(scopedSearchObj instanceof ScopedSearch)) {
            return;
        }

        if (actionBar instanceof ChromeActionBarView) {
            ((ChromeActionBarView) actionBar).updateScopedSearch((ScopedSearch) scopedSearchObj);
        } else if (actionBar instanceof ConfigurableActionBarView) {
            ((ConfigurableActionBarView) actionBar).getPresenter().updateScopedSearch((ScopedSearch) scopedSearchObj);
        }
    }

    @Override
    public void updateSearchBoxHint(Activity currentActivity) {
        // Only a configurable bar refreshes its search box; other bar types are left as they are.
        View view = provideActionBar(currentActivity);
        if (view instanceof ConfigurableActionBarView) {
            ((ConfigurableActionBarView) view).getPresenter().updateSearchBox();
        }
    }

    /**
     * Updates the search bar style and the chrome visibility after an orientation change.
     * @param currentActivity current amazon activity
     */
    @Override
    public void onOrientationChanged(final Activity currentActivity, final SearchEntry searchEntry1) {
        if (!(currentActivity instanceof AmazonActivity)) {
            return;
        }
        // Under the CXI experience, orientation changes change nothing here.
        if (ActionBarUtils.isCXIExperience()) {
            return;
        }
        //First let's get Activity
        AmazonActivity activity = (AmazonActivity) currentActivity;
        final View actionBar = provideActionBar(activity);
        View chromeView = chromeMap.get(currentActivity);
        // Starts as VISIBLE and becomes GONE only on search pages in landscape or when the lower
        // navigation bar exists. For example, a search page in portrait without the lower bar
        // gives VISIBLE, and the same page in landscape gives GONE.
        int viewVisibility = View.VISIBLE;
        // In search mode, hide the chrome in landscape or when the lower navigation bar is available.
        if (activity instanceof SearchContext || SearchActivityUtils.isSearchPageDisplayed(activity)) {
            boolean isLandscapeOrientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscapeOrientation || LowerNaviBarHelper.isLowerNaviBarAvailable()) {
                viewVisibility = View.GONE;
            }

            // Uses the bar's own skin config when it has one, otherwise the global config from
            // SkinConfigService.
            SkinConfig skinConfig = null;
            if (actionBar instanceof ChromeActionBarView) {
                skinConfig = ((ChromeActionBarView) actionBar).getActionBarSkinConfig();
            }
            if (skinConfig == null) {
                skinConfig = ShopKitProvider.getService(SkinConfigService.class).getSkinConfig();
            }

            updateSearchBarStyleForOrientationChange(activity, searchEntry1, skinConfig, isLandscapeOrientation);
        }

        // The result is applied to the root container when this activity has one, otherwise to a
        // chrome action bar; with neither, nothing changes.
        if (chromeView instanceof ChromeRootContainerView) {
            chromeView.setVisibility(viewVisibility);
        } else if (actionBar instanceof ChromeActionBarView) {
            actionBar.setVisibility(viewVisibility);
        }
    }

    private static void updateSearchBarStyleForOrientationChange(final AmazonActivity activity,
                                                                 final SearchEntry searchEntry,
                                                                 final SkinConfig skinConfig,
                                                                 final boolean isLandscapeOrientation) {
        // Does nothing when either the search entry or the skin config is null. In landscape the
        // hidden-bar style is used only when the skin defines one; otherwise the regular search
        // bar style is applied.
        if (searchEntry != null && skinConfig != null) {
            if (isLandscapeOrientation && skinConfig.getActionBarHiddenSearchBarStyle().isPresent()) {
                searchEntry.styleSearchBar(activity, skinConfig.getActionBarHiddenSearchBarStyle().get());
            } else {
                searchEntry.styleSearchBar(activity, skinConfig.getSearchBarStyle());
            }
        }
    }

    @Override
    public void hideActionBar(Activity activity) {
        if (!(activity instanceof AmazonActivity)) {
            return;
        }

        // Which view this hides depends on the current config; see setActionBarVisibility.
        setActionBarVisibility((AmazonActivity) activity, View.GONE);
    }

    @Override
    public void showActionBar(Activity activity) {
        if (!(activity instanceof AmazonActivity)) {
            return;
        }

        setActionBarVisibility((AmazonActivity) activity, View.VISIBLE);
    }

    @Override
    public void showMiniNavBar(final Activity activity) {
        if (!(activity instanceof AmazonActivity)) {
            return;
        }

        // The collapsed nav exists only on ChromeActionBarView, so other bar types and a missing
        // bar are ignored, here and in hideMiniNavBar.
        final View actionBar = provideActionBar((AmazonActivity) activity);
        if (actionBar instanceof ChromeActionBarView) {
            ((ChromeActionBarView) actionBar).showCollapsedNav();
        }
    }

    @Override
    public void hideMiniNavBar(final Activity activity) {
        if (!(activity instanceof AmazonActivity)) {
            return;
        }

        final View actionBar = provideActionBar((AmazonActivity) activity);
        if (actionBar instanceof ChromeActionBarView) {
            ((ChromeActionBarView) actionBar).hideCollapsedNav();
        }
    }

    @Override
    public void setActionBarMode(final Activity activity, final ChromeActionBarMode actionBarMode) {
        if (!(activity instanceof AmazonActivity)) {
            return;
        }

        final View actionBar = provideActionBar((AmazonActivity) activity);
        // DEFAULT shows every item and MODAL leaves only the home logo, on either supported bar
        // type. Other view types and a missing bar are left unchanged.
        if (actionBar instanceof ChromeActionBarView) {
            switch (actionBarMode) {
                case DEFAULT:
                    ((ChromeActionBarView) actionBar).showAllActionBarItems();
                    break;
                case MODAL:
                    ((ChromeActionBarView) actionBar).onlyShowHomeLogo();
                    break;
            }
        } else if (actionBar instanceof ActionBarViewV2) {
            switch (actionBarMode) {
                case DEFAULT:
                    ((ActionBarViewV2) actionBar).showAllActionBarItems();
                    break;
                case MODAL:
                    ((ActionBarViewV2) actionBar).onlyShowHomeLogo();
                    break;
            }
        }
    }

    @Override
    public ChromeActionBarMode getCurrentActionBarMode(final Activity activity) {
        // MODAL is reported only when a supported bar shows just the home logo. Non-Amazon
        // activities, missing bars and other view types all report DEFAULT.
        if (!(activity instanceof AmazonActivity)) {
            return ChromeActionBarMode.DEFAULT;
        }

        final View actionBar = provideActionBar((AmazonActivity) activity);
        if (actionBar instanceof ChromeActionBarView) {
            if (((ChromeActionBarView) actionBar).isOnlyShowHomeLogo()) {
                return ChromeActionBarMode.MODAL;
            }
        } else if (actionBar instanceof ActionBarViewV2) {
            if (((ActionBarViewV2) actionBar).isOnlyShowHomeLogo()) {
                return ChromeActionBarMode.MODAL;
            }
        }

        return ChromeActionBarMode.DEFAULT;
    }

    @Override
    public void updateActionBar(final Activity currentActivity, final Fragment currentFragment){
        // Refreshes only while remote fetch is on and there is an AmazonActivity or a fragment to
        // describe the page. Failures are handled like the skin fetch in applyActionBar, under
        // their own ref marker.
        if(remoteFetchEnabled) {
            if (currentActivity instanceof AmazonActivity || currentFragment != null) {
                try {
                    // Fetches new chrome config and skin config on navigating to new pages
                    updateChromeForNavigation(currentActivity, currentFragment);
                } catch (RuntimeException exception) {
                    turnOffConfigChromeAndLogException(exception, "cc_nav_new_page_fail",
                            "chrome update failure when navigating to new page");
                }
            }
        }
        return;
    }

    /**
     * Sets the sticky mode of the current chrome root config, if that config is sticky.
     */
    @Override
    public void setChromeStoreStickyMode(final boolean currentlyStuckOnConfig){
        // Works even when remote fetch is off, as long as a storage module was supplied. A missing
        // or non-sticky current config is left untouched.
        if (chromeStorageModule != null) {
            ChromeRootConfig config = chromeStorageModule.getCurrentChromeRootConfig();
            if (config != null && config.isStickyConfig()){
                config.setStickyMode(currentlyStuckOnConfig);
            }
        }
    }
  

    private void setActionBarVisibility(AmazonActivity activity, int visibility) {
        // By default the target is the classic bar. With remote fetch on, a config id other than
        // "default" or "CXI" switches the target to this activity's root container from chromeMap.
        // When there is no current root config, the "Other" widget config decides instead.
        View actionBar = provideActionBar(activity);
        if(remoteFetchEnabled) {
            ChromeRootConfig currentChromeConfig = chromeStorageModule.getCurrentChromeRootConfig();
            if ( null == currentChromeConfig) {
                currentChromeConfig = chromeStorageModule.getChromeWidgetConfig( "Other" );
            }
            if ( ! "default".equals(currentChromeConfig.getConfigId()) && !"CXI".equals(currentChromeConfig.getConfigId())) {
                actionBar = chromeMap.get(activity);
            }
        }
        // A null target, for example an activity without a stored container, or any other view
        // type is left as it is.
        if ( actionBar != null && (actionBar instanceof ChromeActionBarView || actionBar instanceof
                ChromeRootContainerView || actionBar instanceof ConfigurableActionBarView || actionBar instanceof ActionBarViewV2) ) {
            actionBar.setVisibility(visibility);
        }
    }

    /**
     * Consolidates common behavior when exceptions occur from the new Chrome components.
     */
    private void turnOffConfigChromeAndLogException(RuntimeException exception, final String refMarker, final String logMessage){
        // In debug builds the exception is rethrown and remote fetch stays on. Otherwise remote
        // fetch is switched off for this manager, the ref marker is logged as a metric and the
        // error is logged under TAG.
        if(DebugSettings.DEBUG_ENABLED){
            throw(exception);
        }
        remoteFetchEnabled = false;
        LogMetricsUtil.getInstance().logRefMarker(refMarker);
        DebugUtil.Log.e(TAG, logMessage, exception);
    }

    private void updateChromeForNavigation(Activity currentActivity, Fragment currentFragment){
        // Runs first the skin step and then the chrome step. Under the CXI experience it returns
        // at once and neither config is refreshed.
        if ( ActionBarUtils.isCXIExperience()) {
            return;
        }
        // Stays null unless the skin changed for an AmazonActivity, so the gateway condition below
        // can only pass right after a skin update.
        View actionBar = null;
        boolean configurableSkinUpdated = ChromeUpdater.updateConfigurableSkinConfigForNavigation(currentActivity, currentFragment, chromeStorageModule, chromeExperienceIdentificationService);

        // A changed skin makes the chrome bar redraw, and on search pages it also restyles the
        // search bar.
        if(configurableSkinUpdated && currentActivity instanceof AmazonActivity) {
            actionBar = provideActionBar(currentActivity);
            if(actionBar instanceof ChromeActionBarView) {
                ChromeActionBarView  chromeActionBarView = (ChromeActionBarView) actionBar;
                 chromeActionBarView.updateSkinConfigAndRedraw();
                if (currentActivity instanceof SearchContext || SearchActivityUtils.isSearchResultsDisplayed(currentActivity)) {
                    chromeActionBarView.updateSkinConfigForSearchBar();
                }
            }
        }

        if(WebUtils.isGatewayContext(currentActivity)) { //Webgateway Context - No Skin, No Chrome
            ChromeUpdater.updateChromeWidgetConfigForNavigation(currentActivity, currentFragment, chromeStorageModule, chromeExperienceIdentificationService);
            // The widget config fetched above is replaced by a new ChromeRootConfig. A visible
            // root container is then hidden, and the classic bar is shown and redrawn in its
            // place.
            chromeStorageModule.setCurrentChromeWidgetConfig(new ChromeRootConfig());
            final View chromeRootContainerView = chromeMap.get(currentActivity);

            if(chromeRootContainerView instanceof ChromeRootContainerView && chromeRootContainerView.getVisibility() == View.VISIBLE) {
                chromeRootContainerView.setVisibility(View.GONE);
                final View classicActionBarView = provideActionBar(currentActivity);
                classicActionBarView.setVisibility(View.VISIBLE);
                if(classicActionBarView instanceof ChromeActionBarView){
                    ((ChromeActionBarView)classicActionBarView).updateSkinConfigAndRedraw();
                }
            }
        } else {
            View chromeRootContainerView = chromeMap.get(currentActivity);

            // Adds a root container late for a gateway migration activity only when all of these
            // hold: treatment T1, no container yet, a fresh skin update, a bar parented by a
            // LinearLayout, and a configurable skin. Passing true puts the container at index 0 of
            // that parent, and chromeMap is read again so the block below picks it up.
            if ("T1".equals(Weblabs.getWeblab(com.amazon.mShop.chrome.R.id.APPX_CC_GATEWAY_FIX_306690).triggerAndGetTreatment())
                    && chromeRootContainerView == null // no chrome root added yet
                    && configurableSkinUpdated
                    && currentActivity instanceof MShopWebGatewayMigrationActivity
                    && actionBar != null // sanity check
                    && actionBar.getParent() instanceof LinearLayout // sanity check
                    && ShopKitProvider.getService(SkinConfigService.class).getSkinConfig() instanceof ConfigurableSkinConfig){

                addChromeRootContainer((MShopWebGatewayMigrationActivity) currentActivity, (LinearLayout) actionBar.getParent(), actionBar, true);

                chromeRootContainerView = chromeMap.get(currentActivity);
            }

            if( chromeRootContainerView instanceof ChromeRootContainerView ) {
                // Navigation contexts are read before and after the widget update so that a
                // context change alone can trigger a lighter refresh. Objects.equals counts null
                // before and non-null after as a change.
                ChromeNavigationContext previousChromeNavigationContext = chromeStorageModule.getCurrentChromeNavigationContext();
                boolean chromeUpdated = ChromeUpdater.updateChromeWidgetConfigForNavigation(currentActivity, currentFragment, chromeStorageModule, chromeExperienceIdentificationService);
                ChromeNavigationContext currentChromeNavigationContext = chromeStorageModule.getCurrentChromeNavigationContext();
                boolean chromeNavigationContextChanged =  !Objects.equals(previousChromeNavigationContext, currentChromeNavigationContext);
                VersionNumber versionNumber = chromeStorageModule.getCurrentAppVersion();
                ChromeRootContainerPresenter presenter = ((ChromeRootContainerView) chromeRootContainerView).getPresenter();
                ChromeRootConfig config = chromeStorageModule.getCurrentChromeRootConfig();
                final SearchScopeService searchScopeService = ShopKitProvider.getService(SearchScopeService.class);

                // A new config gets a full presenter update and swaps visibility: "default" shows
                // the classic bar, while any other id shows the container, applies the modal
                // handling and hides the classic bar.
                if ( chromeUpdated ) {
                    presenter.updateWithNewConfig((AmazonActivity) currentActivity, searchScopeService, config, currentChromeNavigationContext,
                            versionNumber);

                    if ("default".equals(config.getConfigId())) {
                        chromeRootContainerView.setVisibility(View.GONE);
                        provideActionBar(currentActivity).setVisibility(View.VISIBLE);
                    }
                    else {

                        chromeRootContainerView.setVisibility(View.VISIBLE);
                        presenter.updateActionBarForModalIfNeededNonCXI();
                        provideActionBar(currentActivity).setVisibility(View.GONE);
                    }
                } else if (chromeNavigationContextChanged || SearchActivityUtils.isSearchResultsDisplayed(currentActivity)) {
                    presenter.updateWithNewNavigation((AmazonActivity) currentActivity, searchScopeService, config, currentChromeNavigationContext,
                            versionNumber);
                }
                // When the new configuration is the "default" one on a search page,
                // remove the search scope context from the intent.
                if (chromeUpdated && "default".equals(config.getConfigId())) {
                    if ((currentActivity instanceof SearchContext
                            || SearchActivityUtils.isSearchResultsDisplayed(currentActivity)) && currentActivity.getIntent() != null) {
                        currentActivity.getIntent().removeExtra(SearchScopeService.INTENT_CONTEXT_ID);
                    }
                }
            }
        }
    }

    /**
     * Connect chrome presenter and HomeSearchBar so that we could show actionBar in landing page;
     * not invoke in other cases
     */
    @Override
    public void updateHomeSearchBar(View actionBarView, View homeSearchBar){
        // Both views must have the expected types; otherwise this does nothing.
        if(actionBarView instanceof ChromeActionBarView
        && homeSearchBar instanceof HomeSearchBar){
            ((ChromeActionBarView) actionBarView).updateHomeSearchBarOutside((HomeSearchBar) homeSearchBar);
        }
    }
}
