/*
 * Acts as the model behind the top action bar. It holds the container config, the current skin and
 * the child widget models keyed by type, and pushes visibility, background, start padding and
 * status or navigation bar styling to the view through listener callbacks. Attaching to a window
 * registers a broadcast receiver and a skin listener, then applies the stored config, and
 * detaching removes both. Config updates, top-most-view broadcasts and skin changes each lead to
 * updateActionBarItem, updateResources or both. In the CXI experience, child visibilities come
 * from the config; otherwise a fixed layout is chosen for search pages, modals, disabled modals or
 * hidden mode.
 */
package com.amazon.mShop.chrome.actionbar.model;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.chrome.ChromeContainerWidgetConfig;
import com.amazon.mShop.chrome.ChromeWidgetType;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.lowerNaviBar.LowerNaviBarHelper;
import com.amazon.mShop.search.SearchActivityUtils;
import com.amazon.mShop.search.SearchContext;
import com.amazon.mShop.searchentry.api.display.SearchBarStyleProperties;
import com.amazon.mShop.searchentry.api.display.SearchEntry;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigListener;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.startup.latency.AppStartWeblab;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.web.ModalContext;
import com.amazon.mobile.mash.navigate.ActionBarMode;
import com.amazon.mobile.mash.navigate.ActionBarProvider;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Model object for the ConfigurableActionBar. It decouples the View from the functionality of the ConfigurableActionBar.
 */
public class ConfigurableActionBarModel extends ChromeWidgetModel {
    private static final String TAG = ConfigurableActionBarModel.class.getSimpleName();

    /**
     * Config last applied. updateActionBarItem replaces it only in the CXI path, and the broadcast
     * receiver and attach reuse it.
     */
    private ChromeContainerWidgetConfig currentContainerConfig;

    /**
     * Set from the container attributes at construction; stays null when no config is given.
     */
    private WidgetAttributes widgetAttrs;
    private SkinConfigService skinConfigService;
    /**
     * Cached skin, replaced by skin change callbacks and refreshed in
     * updateSearchBarStyleForOrientationChange; supplies drawable and dimension resource ids.
     */
    private SkinConfig currentSkinConfig;
    /**
     * Restyles this bar first and then every child widget model, so a skin switch reaches the
     * whole bar in one callback.
     */
    private SkinConfigListener skinConfigListener = new SkinConfigListener() {
        @Override
        public void skinConfigChanged(SkinConfig skinConfig) {
            currentSkinConfig = skinConfig;
            updateResources();
            for (ChromeWidgetModel widgetModel : widgetModels.values()) {
                widgetModel.updateResources();
            }
        }
    };

    /**
     * Non-null only while registered; acts as the guard against registering twice across repeated
     * attaches.
     */
    private TopMostViewChangedReceiver topMostViewChangedReceiver;
    private PaddingRelative paddingRelative;

    /**
     * Cleared in the constructor when the container attributes carry their own background, which
     * makes non-CXI updateResources reapply that background instead of the skin one.
     */
    private boolean useDefaultBackground = true;
    /**
     * Start padding of the view at construction, in pixels. Both padding layouts are computed from
     * it, so later padding changes never accumulate.
     */
    private int actionBarBaseStartPadding;

    /**
     * Child models keyed by widget type. The constructor replaces this map with the caller's map
     * reference, and any type may be absent, so every lookup below is null-checked.
     */
    Map<ChromeWidgetType, ChromeWidgetModel> widgetModels = new HashMap<>();

    /**
     * Weakly keyed set: adding the same listener twice keeps one entry, and a listener nothing
     * else references can drop out without removeListener.
     */
    private Set<ConfigurableActionBarModelListener> configurableActionBarModelListeners =
            Collections.newSetFromMap(new WeakHashMap<ConfigurableActionBarModelListener, Boolean>());

    public ConfigurableActionBarModel(AmazonActivity amazonActivity,
                                      View view,
                                      Map<ChromeWidgetType, ChromeWidgetModel> widgetModels,
                                      ChromeContainerWidgetConfig containerConfig) {
        // Container attributes are passed only when a config exists; a null config gives the
        // parent null attributes.
        super(amazonActivity, view, containerConfig == null ?  null : containerConfig.getContainerAttrs());
        if (containerConfig != null && containerConfig.getContainerAttrs() != null &&
           containerConfig.getContainerAttrs().getBackground() != null) {
                useDefaultBackground = false;
        }
        skinConfigService = ShopKitProvider.getService(SkinConfigService.class);
        currentSkinConfig = skinConfigService.getSkinConfig();
        currentContainerConfig = containerConfig;
        if (currentContainerConfig != null) {
            widgetAttrs = currentContainerConfig.getContainerAttrs();
        }
        actionBarBaseStartPadding = view.getPaddingStart();
        this.widgetModels = widgetModels;
    }

    @Override
    public void addListener(Listener listener) {
        // Listeners of the subtype go only into the weak set and get visibility, background and
        // padding events through the overrides below. Others go to the inherited list, and null is
        // ignored by both branches.
        if (listener instanceof ConfigurableActionBarModelListener) {
            configurableActionBarModelListeners.add((ConfigurableActionBarModelListener) listener);
        } else if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        if (listener instanceof ConfigurableActionBarModelListener) {
            configurableActionBarModelListeners.remove(listener);
        } else if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void setVisibility(final int visibilty) {
        // The parent applies the visibility first, then subtype listeners are told the same value.
        super.setVisibility(visibilty);
        for (ConfigurableActionBarModelListener listener : configurableActionBarModelListeners) {
            listener.onVisibilityUpdated(visibilty);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Repeated attaches without a detach register only one receiver, but the skin listener is
        // added on every attach.
        if (topMostViewChangedReceiver == null) {
            registerTopMostViewReceiver();
        }
        skinConfigService.addSkinConfigListener(skinConfigListener);
        //Call this when model is initially attached to update base properties
        updateActionBarItem(amazonActivity.getCurrentView(), currentContainerConfig);
    }

    /**
     * Order matters: item visibility is set from the current view and config first, then the new
     * attributes, resources and the inherited listener update follow. A null config passes null
     * attributes to the parent.
     */
    public void updateActionBar(ChromeContainerWidgetConfig containerConfig) {
        updateActionBarItem(amazonActivity.getCurrentView(), containerConfig);
        updateWithNewWidgetAttrs(containerConfig == null ? null : containerConfig.getContainerAttrs());
        updateResources();
        updateListeners();
    }

    @Override
    public void updateWithNewWidgetAttrs(WidgetAttributes widgetAttrs) {
        super.updateWithNewWidgetAttrs(widgetAttrs);
    }

    @Override
    public void onDetachedFromWindow() {
        if (topMostViewChangedReceiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; it
            // is logged and not rethrown, so detach still finishes.
            try {
                amazonActivity.unregisterReceiver(topMostViewChangedReceiver);
            } catch (IllegalArgumentException ex) {
                DebugUtil.Log.e(TAG, "Can't unregister receiver", ex);
            }
        }
        // Cleared in every case so the next attach registers a fresh receiver.
        topMostViewChangedReceiver = null;
        skinConfigService.removeSkinConfigListener(skinConfigListener);
    }

    @Override
    public void setBackground(final Drawable background) {
        super.setBackground(background);
        for (Listener listener : configurableActionBarModelListeners) {
            listener.onBackgroundUpdated(background);
        }
    }

    /**
     * Non-CXI full layout: start padding goes back to the base value, burger, logo, cart and
     * search become visible, the voice icon decides its own state, and the drawer is unlocked.
     */
    public void showAllActionBarItemsNonCXI(){
        setPaddingRelative(new ConfigurableActionBarModel.PaddingRelative(
                actionBarBaseStartPadding, 0, 0, 0));
        if (widgetModels.get(ChromeWidgetType.BURGER_ICON) != null) {
            widgetModels.get(ChromeWidgetType.BURGER_ICON).setVisibility(View.VISIBLE);
        }
        if (widgetModels.get(ChromeWidgetType.LOGO) != null) {
            widgetModels.get(ChromeWidgetType.LOGO).setVisibility(View.VISIBLE);
        }
        if (widgetModels.get(ChromeWidgetType.CART_ICON) != null) {
            widgetModels.get(ChromeWidgetType.CART_ICON).setVisibility(View.VISIBLE);
        }
        if (widgetModels.get(ChromeWidgetType.SEARCH_ICON) != null) {
            widgetModels.get(ChromeWidgetType.SEARCH_ICON).setVisibility(View.VISIBLE);
        }
        // instanceof also covers an absent entry, because null is never an instance.
        if (widgetModels.get(ChromeWidgetType.VOICE_ICON) instanceof ChromeVoiceIconModel) {
            ((ChromeVoiceIconModel)widgetModels.get(ChromeWidgetType.VOICE_ICON)).updateActionBarVoiceIcon();
        }
        amazonActivity.getGNODrawer().unlock();
    }

    /**
     * Receives broadcasts whose action matches the receiver's constant and reapplies the stored
     * config to the current view.
     */
    private void registerTopMostViewReceiver() {
        topMostViewChangedReceiver = new TopMostViewChangedReceiver();
        amazonActivity.registerReceiver(topMostViewChangedReceiver, new IntentFilter(
                TopMostViewChangedReceiver.TOP_MOST_VIEW_CHANGED_RECEIVER_INTENT));
    }

    private void updateOnTopMostViewChanged() {
        updateActionBarItem(amazonActivity.getCurrentView(), currentContainerConfig);
    }

    @Override
    protected void updateResources() {
        // CXI chooses the background by user type; outside CXI the skin drawable is used unless
        // the container config supplied its own background.
        if (isCXIExperience()) {
            if (isBusinessUser()) {
                setBackground(amazonActivity.getResources().getDrawable(
                        currentSkinConfig.getActionBarBackground()));
            } else {
                setBackground(amazonActivity.getResources().getDrawable(R.drawable.gradient_navbar_background));
            }
            // Navigation bar colors change only when the treatment fetched at the last app start
            // is "T1"; "C" is the value passed for when none was fetched.
            if ("T1".equals(AppStartWeblab.getInstance().getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_STATUS_BAR_GRADIENT, "C"))) {
                setNavigationBarColor(amazonActivity);
            }
            setCustomStatusBarColor(amazonActivity);
        } else if (useDefaultBackground) {
            // A zero resource id or a missing skin leaves the current background untouched.
            if (currentSkinConfig != null && currentSkinConfig.getActionBarBackground() != 0) {
                Drawable skinConfigDrawable = amazonActivity.getResources().getDrawable(
                        currentSkinConfig.getActionBarBackground());
                if (skinConfigDrawable != null){
                    setBackground(skinConfigDrawable);
                }
            }
        } else {
            // Reapplies the inherited background field, which also notifies the subtype listeners
            // again.
            setBackground(background);
        }
    }

    boolean isBuildVersionLessThanLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    private void setCustomStatusBarColor(Activity topActivity) {
        // The window status bar color calls need Lollipop, so older versions keep their status bar
        // as it is.
        if (isBuildVersionLessThanLollipop()) {
            return;
        }

        boolean isBusinessCustomer = isBusinessUser();
        String statusBarStyle = null;
        // Despite its name this holds a resolved color int. Zero means no color was chosen, and
        // then the status bar color is not set below.
        int colorRes = 0;
        if (isCXIExperience()) {
            if (isBusinessCustomer) {
                colorRes = ContextCompat.getColor(topActivity, currentSkinConfig.getStatusBarColor().get());
                // Inside this branch isBusinessCustomer is true, so the style is "light".
                statusBarStyle = isBusinessCustomer ? "light" : "dark";
            } else {
                if ("T1".equals(AppStartWeblab.getInstance().getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_STATUS_BAR_GRADIENT,"C"))) {
                    // Gradient path: the status bar is made transparent and the gradient becomes
                    // the window background. colorRes stays 0, so the transparent color is not
                    // overwritten later.
                    Window window = topActivity.getWindow();
                    Drawable statusBarDrawable = topActivity.getResources().getDrawable(R.drawable.gradient_navbar_background);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(ContextCompat.getColor(topActivity, android.R.color.transparent));
                    window.setBackgroundDrawable(statusBarDrawable);
                } else {
                    colorRes =  ContextCompat.getColor(topActivity, R.color.gradient_status_bar_color);
                }
                statusBarStyle = "dark";
            }
        } else if (currentContainerConfig != null) {
            if (currentContainerConfig.getContainerAttrs() != null) {
                // The container background is read as a ColorDrawable and its color fills the
                // status bar, with the status bar style taken from the same attributes.
                colorRes = ((ColorDrawable)currentContainerConfig.getContainerAttrs().getBackground()).getColor();
                statusBarStyle = currentContainerConfig.getContainerAttrs().getStatusBarStyle();
            }
        }

        Window window = topActivity.getWindow();
        // The translucent flag is cleared and system bar backgrounds are enabled before setting a
        // color, because setStatusBarColor has no effect without them.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarStyle != null) {
            setStatusBarTheme(topActivity.getWindow(), statusBarStyle);
        }
        if (colorRes != 0) {
            window.setStatusBarColor(colorRes);
        }
    }

    /**
     * Uses light navigation bar styling with a light background color, and on P and later also
     * sets the divider color.
     */
    void setNavigationBarColor(Activity topActivity) {
        final Window window = topActivity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            window.setNavigationBarColor(ContextCompat.getColor(topActivity, android.R.color.background_light));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.setNavigationBarDividerColor(ContextCompat.getColor(topActivity,R.color.pinned_bottom_tab_border_color));
            }
        }
    }

    private void setStatusBarTheme(Window window, String statusBarStyle) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs M, so earlier versions skip the theme change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(statusBarStyle != null) {
                View decorView = window.getDecorView();
                // Starts from the current flags so that only the light status bar bit changes and
                // other system UI bits are kept.
                int systemUiVisibilityFlags = decorView.getSystemUiVisibility();
                // Only "dark" sets the light status bar flag, which gives dark status bar icons;
                // "light" or any other value clears it.
                boolean isStatusBarStyleLight = "dark".equals(statusBarStyle);
                systemUiVisibilityFlags = isStatusBarStyleLight ? systemUiVisibilityFlags |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : systemUiVisibilityFlags &
                        ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(systemUiVisibilityFlags);
            }
        }
    }

    /**
     * CXI path: applies the config's widget visibilities, stores the config, and restyles the
     * search entry when the current view is one. A null config leaves the visibilities and the
     * stored config unchanged.
     */
    private void updateActionBarItem(View searchEntry, ChromeContainerWidgetConfig containerConfig){
        if (isCXIExperience()) {
            if (containerConfig != null) {
                updateTopNavFromChromeConfig(containerConfig);
                if (containerConfig != currentContainerConfig) {
                    currentContainerConfig = containerConfig;
                }
            }
            if(searchEntry instanceof SearchEntry) {
                // onOrientationChanged runs after updateTopNavFromChromeConfig, so its visibility
                // decision replaces the one taken from the TOP_NAV attributes.
                onOrientationChanged(amazonActivity, (SearchEntry) searchEntry);
            }
            return;
        }
        // Non-CXI branches are tried in order: search page, enabled modal, disabled modal, hidden
        // mode. When none matches, nothing changes.
        if (amazonActivity instanceof SearchContext || SearchActivityUtils.isSearchPageDisplayed(amazonActivity)) {
            if (searchEntry instanceof SearchEntry) {
                onOrientationChanged(amazonActivity, (SearchEntry) searchEntry);
            } else {
                // When the current view is not a SearchEntry, one is looked up from that view; if
                // none is found, the bar is simply shown.
                SearchEntry searchEntryObject = ActionBarHelper.findSearchEntryAfterSearchMigration(searchEntry);
                if(searchEntryObject != null) {
                    onOrientationChanged(amazonActivity, searchEntryObject);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } else if (amazonActivity instanceof ModalContext
                   && ((ModalContext)amazonActivity).isModalEnabled()) {
            onlyShowHomeLogoNonCXI();
        } else if (GNOUtils.isDisabledModal(amazonActivity)){
            showAllActionBarItemsNonCXI();
        } else if (amazonActivity instanceof ActionBarProvider
                   && ((ActionBarProvider)amazonActivity).getCurrentActionBarMode() == ActionBarMode.HIDDEN) {
            setVisibility(View.GONE);
        }
    }
    /**
     * Applies only the modal layout. It does not restore the full layout when the activity is not
     * in modal mode.
     */
    public void updateActionBarForModalIfNeededNonCXI() {
        if (amazonActivity instanceof ModalContext
                && ((ModalContext)amazonActivity).isModalEnabled()) {
            onlyShowHomeLogoNonCXI();
        }
    }

    /**
     * Each widget model present becomes VISIBLE only if the config marks it visible. A missing
     * entry or a null flag gives GONE, and a non-null chromeConfig is required.
     */
    void updateTopNavFromChromeConfig(ChromeContainerWidgetConfig chromeConfig) {
        if (widgetModels.get(ChromeWidgetType.SEARCH_ICON) != null) {
            widgetModels.get(ChromeWidgetType.SEARCH_ICON).setVisibility(getWidgetVisibilityFromConfig(
                    ChromeWidgetType.SEARCH_ICON, chromeConfig));
        }
        if (widgetModels.get(ChromeWidgetType.SEARCH_BOX) != null) {
            widgetModels.get(ChromeWidgetType.SEARCH_BOX).setVisibility(getWidgetVisibilityFromConfig(
                    ChromeWidgetType.SEARCH_BOX, chromeConfig));
        }
        if (widgetModels.get(ChromeWidgetType.BURGER_ICON) != null) {
            widgetModels.get(ChromeWidgetType.BURGER_ICON).setVisibility(getWidgetVisibilityFromConfig(
                    ChromeWidgetType.BURGER_ICON, chromeConfig));
        }
        if (widgetModels.get(ChromeWidgetType.LOGO) != null) {
            widgetModels.get(ChromeWidgetType.LOGO).setVisibility(getWidgetVisibilityFromConfig(
                    ChromeWidgetType.LOGO, chromeConfig));
        }
        if (widgetModels.get(ChromeWidgetType.VOICE_ICON) != null) {
            // The voice icon is also disabled when hidden and enabled when shown, so it is never
            // left disabled while visible.
            if (getWidgetVisibilityFromConfig(ChromeWidgetType.VOICE_ICON, chromeConfig) == View.GONE) {
                widgetModels.get(ChromeWidgetType.VOICE_ICON).setDisabled(true);
                widgetModels.get(ChromeWidgetType.VOICE_ICON).setVisibility(View.GONE);
            } else {
                widgetModels.get(ChromeWidgetType.VOICE_ICON).setDisabled(false);
                widgetModels.get(ChromeWidgetType.VOICE_ICON).setVisibility(View.VISIBLE);
            }
        }
        if (widgetModels.get(ChromeWidgetType.CART_ICON) != null) {
            widgetModels.get(ChromeWidgetType.CART_ICON).setVisibility(getWidgetVisibilityFromConfig(
                    ChromeWidgetType.CART_ICON, chromeConfig));
        }
        if (widgetModels.get(ChromeWidgetType.NOTIFICATION_ICON) != null) {
            widgetModels.get(ChromeWidgetType.NOTIFICATION_ICON).setVisibility(getWidgetVisibilityFromConfig(
                    ChromeWidgetType.NOTIFICATION_ICON, chromeConfig));
        }
        if (widgetModels.get(ChromeWidgetType.CAMERA_ICON) != null) {
            widgetModels.get(ChromeWidgetType.CAMERA_ICON).setVisibility(getWidgetVisibilityFromConfig(
                    ChromeWidgetType.CAMERA_ICON, chromeConfig));
        }
        // The back icon is changed only outside CXI; within CXI it keeps its current visibility.
        if (!isCXIExperience()) {
            if (widgetModels.get(ChromeWidgetType.BACK_ICON) != null) {
                widgetModels.get(ChromeWidgetType.BACK_ICON).setVisibility(getWidgetVisibilityFromConfig(
                        ChromeWidgetType.BACK_ICON, chromeConfig));
            }
        }
        // The whole bar is hidden only when TOP_NAV visibility is explicitly false. A null flag
        // shows it, and absent TOP_NAV attributes leave the bar as it is, unlike the child
        // widgets, where null means GONE.
        if (chromeConfig.getWidgetAttributes(ChromeWidgetType.TOP_NAV) != null) {
            setVisibility(Boolean.FALSE.equals(chromeConfig.getWidgetAttributes(ChromeWidgetType.TOP_NAV).getVisibility()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns VISIBLE only for a Boolean.TRUE flag. For example, an entry whose visibility is null
     * or false, or a type with no entry, returns GONE.
     */
    private int getWidgetVisibilityFromConfig(ChromeWidgetType topNavWidgetType, ChromeContainerWidgetConfig chromeContainerWidgetConfig) {
        WidgetAttributes widgetAttributes = chromeContainerWidgetConfig.getWidgetAttributes().get(topNavWidgetType);
        if (widgetAttributes != null && widgetAttributes.getVisibility() != null &&
                widgetAttributes.getVisibility()) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    /**
     * On search pages, hides the action bar in landscape, when the lower navigation bar is available
     * or in the CXI experience, and restyles the search entry for the current orientation.
     * Otherwise the action bar is shown.
     */
    private void onOrientationChanged(AmazonActivity activity, SearchEntry searchEntryObject) {

        if (activity instanceof SearchContext
                || SearchActivityUtils.isSearchPageDisplayed(activity)) {
            boolean isLandscape = activity.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE;

            // Worked case: portrait, no lower navigation bar and outside CXI gives VISIBLE; any
            // one of the three conditions being true gives GONE.
            setVisibility(isLandscape || LowerNaviBarHelper.isLowerNaviBarAvailable() || isCXIExperience()
                              ? View.GONE : View.VISIBLE);
            updateSearchBarStyleForOrientationChange(activity, searchEntryObject, isLandscape);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private void updateSearchBarStyleForOrientationChange(AmazonActivity activity, final SearchEntry searchEntryObject, boolean isLandscape) {
        // Refreshes the cached skin so later resource updates use the same skin as this restyle.
        SkinConfig latestSkinConfig = skinConfigService.getSkinConfig();

        if (latestSkinConfig != currentSkinConfig){
            currentSkinConfig = latestSkinConfig;
        }

        // Restyles only when the skin defines a hidden-bar search style: landscape uses that
        // style, portrait uses the regular search bar style.
        if (null != searchEntryObject &&
                latestSkinConfig.getActionBarHiddenSearchBarStyle().isPresent()) {
            SearchBarStyleProperties searchBarStyle = isLandscape ? latestSkinConfig.getActionBarHiddenSearchBarStyle().get() :
                    latestSkinConfig.getSearchBarStyle();
            searchEntryObject.styleSearchBar(activity, searchBarStyle);
        }
    }

    /**
     * Non-CXI modal layout: only the logo stays visible, and the start padding grows by the skin's
     * modal dimension. For example, a base padding of 16px and a 48px dimension give 64px. The
     * drawer is then locked.
     */
    void onlyShowHomeLogoNonCXI(){
        int modalTrayHiddenItemsWidth = amazonActivity.getResources().getDimensionPixelSize(
                currentSkinConfig.getModalActionBarStartPadding());
        setPaddingRelative(new ConfigurableActionBarModel.PaddingRelative(
                actionBarBaseStartPadding + modalTrayHiddenItemsWidth, 0, 0, 0));
        if (widgetModels.get(ChromeWidgetType.BURGER_ICON) != null) {
            widgetModels.get(ChromeWidgetType.BURGER_ICON).setVisibility(View.GONE);
        }
        if (widgetModels.get(ChromeWidgetType.LOGO) != null) {
            widgetModels.get(ChromeWidgetType.LOGO).setVisibility(View.VISIBLE);
        }
        if (widgetModels.get(ChromeWidgetType.CART_ICON) != null) {
            widgetModels.get(ChromeWidgetType.CART_ICON).setVisibility(View.GONE);
        }
        if (widgetModels.get(ChromeWidgetType.VOICE_ICON) != null) {
            widgetModels.get(ChromeWidgetType.VOICE_ICON).setVisibility(View.GONE);
        }
        if (widgetModels.get(ChromeWidgetType.SEARCH_ICON) != null) {
            widgetModels.get(ChromeWidgetType.SEARCH_ICON).setVisibility(View.GONE);
        }
        amazonActivity.getGNODrawer().lock(false);
    }

    /**
     * The latest padding is stored and sent to subtype listeners; listeners in the inherited list
     * do not receive it.
     */
    private void setPaddingRelative(ConfigurableActionBarModel.PaddingRelative paddingRelative) {
        this.paddingRelative = paddingRelative;
        for (ConfigurableActionBarModelListener listener : configurableActionBarModelListeners) {
            listener.onPaddingRelativeUpdated(paddingRelative);
        }
    }

    public interface ConfigurableActionBarModelListener extends ChromeWidgetModel.Listener {
        void onPaddingRelativeUpdated(final ConfigurableActionBarModel.PaddingRelative updatedPaddingRelative);
    }

    /**
     * Relative padding values in pixels. The layouts here vary only start, with top, end and
     * bottom at 0.
     */
    public class PaddingRelative {
        int start;
        int top;
        int end;
        int bottom;

        PaddingRelative(int start, int top, int end, int bottom) {
            this.start = start;
            this.top = top;
            this.end = end;
            this.bottom = bottom;
        }

        public int getStart() {
            return start;
        }

        public int getTop() {
            return top;
        }

        public int getEnd() {
            return end;
        }

        public int getBottom() {
            return bottom;
        }
    }

    /**
     * Inner class, so it acts on the enclosing model. The action is checked again before updating,
     * and other intents are ignored.
     */
    private class TopMostViewChangedReceiver extends BroadcastReceiver {

        private static final String TOP_MOST_VIEW_CHANGED_RECEIVER_INTENT =
                "com.amazon.mShop.TopMostViewChangedReceiverIntent";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TOP_MOST_VIEW_CHANGED_RECEIVER_INTENT.equals(intent.getAction())) {
                updateOnTopMostViewChanged();
            }
        }
    }
}
