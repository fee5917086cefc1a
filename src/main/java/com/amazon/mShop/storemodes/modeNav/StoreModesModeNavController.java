/*
 * Provides the store mode top navigation bar, with back, logo, close, search icon and search bar
 * controls, and colors the activity's status bar to match. getView inflates and styles the bar
 * once from the current store config. The chrome extension manager must be injected first, because
 * setup fetches the close action from it. updateUI runs directly and through onExtensionUpdated,
 * which drops events until setup has stored a config. Each update sets overall visibility, then
 * applies either the modal handling or the regular page buttons, and finally updates the status
 * bar.
 */
package com.amazon.mShop.storemodes.modeNav;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amazon.mShop.chrome.extensions.BarExtension;
import com.amazon.mShop.chrome.extensions.ChromeExtensionActivityCallbacks;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManager;
import com.amazon.mShop.chrome.extensions.StandardChromeExtension;
import com.amazon.mShop.chrome.extensions.UpdateNotificationAggregatedListener;
import com.amazon.mShop.chrome.extensions.UpdateNotificationSource;
import com.amazon.mShop.chrome.layout.UIController;
import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mShop.rendering.api.UiGenerator;
import com.amazon.mShop.rendering.api.UiParams;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.storemodes.action.StoreModesAction;
import com.amazon.mShop.storemodes.action.StoreModesBackAction;
import com.amazon.mShop.storemodes.action.StoreModesCloseAction;
import com.amazon.mShop.storemodes.action.StoreModesSearchAction;
import com.amazon.mShop.storemodes.action.StoreModesUrlNavigationAction;
import com.amazon.mShop.storemodes.config.StoreModesConfigManager;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.configurations.StoreConfigConstants;
import com.amazon.mShop.storemodes.utils.StoreConfigUtils;
import com.amazon.mShop.storemodes.utils.StoreDrawableUtils;
import com.amazon.mShop.storemodes.utils.WeblabUtils;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationState;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;

import java.util.Collection;

public class StoreModesModeNavController implements BarExtension.TopFixed, ChromeExtensionManager.ChromeExtensionManagerAware,
        UpdateNotificationAggregatedListener<ChromeExtensionActivityCallbacks.GetCurrentNavigationStateChangeEvent>, UpdateNotificationSource,
        UIController {
    View modeNavView;
    StoreModesSearchBarController searchBarController;
    StoreModesImageButtonController searchButtonController;
    StoreModesImageButtonController logoButtonController;
    StoreModesImageButtonController backButtonController;
    StoreModesImageButtonController modalCloseButtonController;
    StoreConfig currentStoreConfig;
    private UpdateNotificationSource.Publisher publisher;
    /**
     * Starts true, so the chrome layout treats the bar as visible before the first navigation
     * update.
     */
    private boolean isVisible = true;
    /**
     * Injected through setChromeExtensionManager. Both updateUI and setupModeNavView dereference
     * it, so it must be set before either of them runs.
     */
    private ChromeExtensionManager chromeExtensionManager;
    /**
     * Requires getView to have built the view, since setVisible and the button controllers all
     * touch it.
     */
    @Override
    public void updateUI(NavigationStateChangeEvent event) {
        NavigationState navigation = event.getFinalNavigationState();
        NavigationLocation location = navigation.getLocation();
        Navigable navigable = location.getNavigable();
        boolean isModalCancelButtonEnabled  = WeblabUtils.isStoreModesCancelButtonEnabled();
        // Only fragment generators carry UI parameters. Any other navigable yields null, which
        // makes isTopNavHidden false.
        Bundle parameters = navigable instanceof FragmentGenerator ? ((UiGenerator) navigable).getParameters() : null;
        boolean isTopNavHidden = parameters != null && parameters.getBoolean("ui.topnav.hidden");
        // Runs before the branches below. A hidden flag therefore hides the whole view and skips
        // all button logic, while the status bar is still updated at the end.
        setVisible(!isTopNavHidden);

        // The current fragment supplies the context for resolving the search display type and the
        // activity whose status bar is recolored.
        ChromeExtensionActivityCallbacks.GetCurrentFragment fragmentController =
                (ChromeExtensionActivityCallbacks.GetCurrentFragment) chromeExtensionManager.getExtension(StandardChromeExtension.FRAGMENT_CONTROLLER);
        Fragment fragment = fragmentController.getCurrentFragment();
        if (isVisible) {
            // On modal pages with the cancel weblab on, this bar is hidden entirely. Without the
            // weblab it stays, but only the back button shows.
            if (UiParams.getStyle(parameters, UiContentStyle.PAGE).equals(UiContentStyle.MODAL)) {
                if (isModalCancelButtonEnabled) {
                    hideModeNav();
                } else {
                    hideButtonsForModal();
                }
            } else {
                // On regular pages back follows stack depth, logo and close show, and search
                // controls follow the display type resolved for this page's target URI.
                setBackButtonVisibility(event);
                String pageTargetUriString =
                        StoreConfigUtils.targetUriStringFromNavigable(navigable);
                showModeNavButtons(fragment, pageTargetUriString);
                if (isModalCancelButtonEnabled) {
                    showModeNav();
                }
            }
        }
        // The status bar is recolored on every update, including hidden and modal cases, as long
        // as a fragment with an activity exists.
        if (fragment != null && fragment.getActivity() != null) {
            updateStatusBar(fragment.getActivity(), currentStoreConfig);
        }
    }

    /**
     * Changes only the view, not isVisible, so isVisible can still report true while the view is
     * gone.
     */
    private void hideModeNav(){
        modeNavView.setVisibility(View.GONE);
    }

    private void showModeNav(){
        modeNavView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the current store config once and wires the back, logo, close and search icon buttons
     * and the search bar. Each listener is tagged with short component and widget identifiers that
     * go to tap metrics.
     */
    private void setupModeNavView(Context context) {
        modeNavView = View.inflate(context, R.layout.mode_nav_bar, null);
        StoreModesConfigManager storeModesConfigManager =
                StoreModesConfigManager.getInstance();
        currentStoreConfig = storeModesConfigManager.getCurrentStoreConfig();

        // The logo's navigation target is read here once from the storeFrontPageUri key, and the
        // value is cast to String.
        String storeModeHomeUrl = (String) currentStoreConfig.getValue("storeFrontPageUri");
        // Fetched from the extension manager, so setChromeExtensionManager must already have been
        // called.
        StoreModesCloseAction dashboardAction = chromeExtensionManager.getExtension(StoreModesCloseAction.class);
        StoreModesOnClickListener backClickListener = new StoreModesOnClickListener(currentStoreConfig,
                new StoreModesBackAction(), "n", "b");
        backButtonController = new StoreModesImageButtonController(
                (ImageView) modeNavView.findViewById(R.id.store_modes_back), context.getString(R.string.accessibility_back_btn), false, backClickListener);
        StoreModesOnClickListener logoClickListener = new StoreModesOnClickListener(currentStoreConfig,
                new StoreModesUrlNavigationAction(storeModeHomeUrl),
                "n", "l");
        logoButtonController = new StoreModesImageButtonController(
                (ImageView) modeNavView.findViewById(R.id.store_modes_logo), context.getString(R.string.accessibility_home_btn), true, logoClickListener);
        StoreModesOnClickListener modalClickListener = new StoreModesOnClickListener(currentStoreConfig,
                dashboardAction,
                "n", "c");
        modalCloseButtonController = new StoreModesImageButtonController(
                (ImageView) modeNavView.findViewById(R.id.store_modes_close),
                context.getString(R.string.accessibility_close),
                false,
                modalClickListener);
        StoreModesOnClickListener searchButtonClickListener = new StoreModesOnClickListener(currentStoreConfig,
                createSearchButtonAction(currentStoreConfig), "n", "ms");
        searchButtonController = new StoreModesImageButtonController(
                (ImageView) modeNavView.findViewById(R.id.store_modes_search_icon),
                context.getString(R.string.accessibility_search_btn),
                false,
                searchButtonClickListener);

        StoreModesOnClickListener searchBarClickListener = new StoreModesOnClickListener(currentStoreConfig,
                new StoreModesSearchAction(),
                "s", "ms");
        searchBarController = new StoreModesSearchBarController(modeNavView.findViewById(R.id.store_search_bar),
                searchBarClickListener);
        // Runs after every controller exists because it recolors each of them.
        styleModeNavButtons(currentStoreConfig);
    }

    /**
     * Prefers navigating to a configured store search page. Example: with StoreSearchPageUri set,
     * the icon navigates to that URI; without it, the icon uses the generic search action.
     */
    StoreModesAction createSearchButtonAction(StoreConfig storeConfig) {
        String storeSearchUri = (String) storeConfig.getValue("StoreSearchPageUri");

        if (storeSearchUri != null) {
            return new StoreModesUrlNavigationAction(storeSearchUri);
        } else {
            return new StoreModesSearchAction();
        }
    }

    /**
     * Each value comes from a store config key with a fallback: a white background, the default
     * logo drawable, and black back, logo highlight, close and search colors.
     */
    void styleModeNavButtons(StoreConfig storeConfig) {
        int bgColor = StoreConfigUtils.getColorValueForKey("ModeNavBackgroundColor",
                storeConfig, Color.WHITE);
        Drawable bgDrawable = StoreDrawableUtils.getDrawableForColor(bgColor);
        modeNavView.setBackground(bgDrawable);

        Drawable logoDrawable = StoreConfigUtils.getDrawableForKey("ModeNavLogoImage", storeConfig,
                ModeNavConstants.MODE_NAV_DEFAULT_LOGO_ID);
        logoButtonController.refreshIcon(logoDrawable);

        int backColor = StoreConfigUtils.getColorValueForKey("ModeNavBackIconColor",
                storeConfig, Color.BLACK);
        backButtonController.refreshButtonColors(backColor);

        int logoColor = StoreConfigUtils.getColorValueForKey("ModeNavLogoHighlightColor",
                storeConfig, Color.BLACK);
        logoButtonController.refreshButtonColors(logoColor);

        int closeColor = StoreConfigUtils.getColorValueForKey("ModeNavCloseIconColor",
                storeConfig, Color.BLACK);
        modalCloseButtonController.refreshButtonColors(closeColor);

        boolean searchFunctionDisabled = StoreConfigUtils.getBooleanForKey("StoreSearchFunctionDisabled",
                storeConfig, false);
        // When the store disables search, the search icon and bar skip styling here. Their
        // visibility is still set separately through displayButtonsForSearchDisplayType.
        if (!searchFunctionDisabled) {
            int searchColor = StoreConfigUtils.getColorValueForKey("ModeNavSearchIconColor",
                    storeConfig, Color.BLACK);
            searchButtonController.refreshButtonColors(searchColor);
            searchBarController.styleSearchBar(storeConfig);
        }
    }

    /**
     * Maps a display type to icon and bar visibility. Any value not listed leaves both unchanged.
     */
    private void displayButtonsForSearchDisplayType(StoreConfigConstants.StoreSearchDisplayType displayType) {
        switch (displayType) {
            case HideAll:
                searchButtonController.setVisibility(View.GONE);
                searchBarController.hide();
                break;
            case SearchBarOnly:
                searchButtonController.setVisibility(View.GONE);
                searchBarController.show();
                break;
            case IconOnly:
                searchButtonController.setVisibility(View.VISIBLE);
                searchBarController.hide();
                break;
            default:
                break;
        }
    }

    /**
     * Back appears only for stacks deeper than two entries, a higher threshold than the modal
     * bar's one. Example: a stack of two locations hides back, and a stack of three shows it. A
     * null stack hides it.
     */
    private void setBackButtonVisibility(NavigationStateChangeEvent event) {
        NavigationState finalState = event.getFinalNavigationState();
        Collection<NavigationLocation> fullStack = event.getStateSnapshot().get(finalState.getStackName());
        if (fullStack != null && fullStack.size() > 2) {
            backButtonController.setVisibility(View.VISIBLE);
        } else {
            backButtonController.setVisibility(View.GONE);
        }
    }

    /**
     * Used for modal pages when the cancel weblab is off. It shows back regardless of stack depth
     * and hides logo, close and both search controls.
     */
    public void hideButtonsForModal() {
        backButtonController.setVisibility(View.VISIBLE);
        logoButtonController.setVisibility(View.GONE);
        modalCloseButtonController.setVisibility(View.GONE);
        displayButtonsForSearchDisplayType(StoreConfigConstants.StoreSearchDisplayType.HideAll);
    }

    /**
     * Without a fragment, logo and close still show, but the search controls keep their previous
     * visibility and styling.
     */
    public void showModeNavButtons(Fragment fragment, String pageUrl) {
        logoButtonController.setVisibility(View.VISIBLE);
        modalCloseButtonController.setVisibility(View.VISIBLE);
        if (fragment != null) {
            Context context = fragment.getContext();
            StoreConfigConstants.StoreSearchDisplayType displayType = StoreConfigUtils
                    .getStoreSearchDisplayTypeForConfig(context, pageUrl, currentStoreConfig);
            displayButtonsForSearchDisplayType(displayType);
            searchBarController.styleSearchEntryIfApplicable(fragment);
        }
    }

    @Override
    public View getView(Context context) {
        // Built at most once, with no weblab gate, unlike the modal bar.
        if (modeNavView == null) {
            setupModeNavView(context);
        }
        return modeNavView;
    }

    @Override
    public int getContentAffinity() {
        return 0;
    }

    @Override
    public int getHeightInPixels(Resources res) {
        return LayoutParams.WRAP_CONTENT;
    }

    public boolean couldBeHidden() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void setVisible(boolean visible) {
        // Also shows or hides the view directly, so it needs getView to have run first.
        isVisible = visible;
        if (publisher != null) {
            publisher.notifyUpdated();
        }
        if(isVisible) {
            showModeNav();
        }else{
            hideModeNav();
        }
    }

    @Override
    public void setPublisher(UpdateNotificationSource.Publisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public void setChromeExtensionManager(ChromeExtensionManager chromeExtensionManager) {
        this.chromeExtensionManager = chromeExtensionManager;
    }

    @Override
    public Class<ChromeExtensionActivityCallbacks.GetCurrentNavigationStateChangeEvent> getNotificationSourceClass() {
        return ChromeExtensionActivityCallbacks.GetCurrentNavigationStateChangeEvent.class;
    }

    @Override
    public void onExtensionUpdated(ChromeExtensionActivityCallbacks.GetCurrentNavigationStateChangeEvent extension) {
        // currentStoreConfig is set only in setupModeNavView, so events arriving before getView
        // are dropped. This keeps updateUI from touching views that do not exist yet.
        if (currentStoreConfig == null) {
            return;
        }
        NavigationStateChangeEvent event = extension.getCurrentNavigationStateChangeEvent();
        if (event != null) {
            updateUI(event);
        }
    }

    /**
     * Clearing the translucent flag and enabling system bar backgrounds is needed for
     * setStatusBarColor to take effect. The color reuses the bar's background key, so both match.
     */
    private void updateStatusBar(Activity activity, StoreConfig storeconfig) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int statusColor = StoreConfigUtils.getColorValueForKey("ModeNavBackgroundColor",
                storeconfig, Color.WHITE);
        // A value of 0 is fully transparent and leaves the current status bar color unchanged. A
        // missing key yields white and is applied.
        if (statusColor != 0) {
            window.setStatusBarColor(statusColor);
        }

        // Use dark status bar icons unless the status bar style is 'light'
        String statusBarStyle = (String) storeconfig
                .getValue("StatusBarStyle");
        // A missing StatusBarStyle value counts as not light, so dark icons are used.
        if(! "light".equals(statusBarStyle)) {
            setStatusBarLightBackground(window);
        }

    }

    /**
     * Sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so the status bar draws dark icons suited to a light
     * background. Only applied on API 23 and above.
     * @param window: Window to set the statusbar flag
     */
    private void setStatusBarLightBackground(Window window) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View v = window.getDecorView();
            v.setSystemUiVisibility(v.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
