/*
 * Builds a store-specific bottom navigation bar from the current store configuration and keeps its
 * visibility in step with navigation, keyboard and MASH events. getView inflates the bar once,
 * from a StoreBottomNavBarModel, unless the config is missing or the bar's function is switched
 * off. updateUI recomputes two disable flags on every navigation, from the page's UI params and
 * from store config. Every show request is also gated by StoreModesBottomNavBarShowHideController,
 * which holds per-location hide counts and the keyboard state. setPublisher must run before the
 * first visibility change, because setVisible notifies the publisher; a tap resolves the item by
 * menu order and routes its URI through the navigation rule engine.
 */
package com.amazon.mShop.storemodes.bottomnav;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.chrome.extensions.BarExtension;
import com.amazon.mShop.chrome.extensions.MashEventBroadcastReceiverExtension;
import com.amazon.mShop.chrome.extensions.SoftKeyboardStateListener;
import com.amazon.mShop.chrome.extensions.UpdateNotificationSource;
import com.amazon.mShop.chrome.layout.UIController;
import com.amazon.mShop.mash.urlrules.NavigationRuleConfiguration;
import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mShop.rendering.api.UiGenerator;
import com.amazon.mShop.rendering.api.UiParams;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.storemodes.config.StoreModesConfigManager;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.metrics.StoreModesMetricsLogger;
import com.amazon.mShop.storemodes.utils.StoreConfigUtils;
import com.amazon.mShop.storemodes.utils.StoreDrawableUtils;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;

import java.util.List;

/**
 * 'Store Modes Bottom Navigation Bar' is Smash powered Bottom Navigation Bar that supports any kind of Store button configuration.
 */
public class StoreModesBottomNavBarController implements BarExtension.BottomFixed, MashEventBroadcastReceiverExtension, SoftKeyboardStateListener, UpdateNotificationSource, UIController {

    private static final String TAG = StoreModesBottomNavBarController.class.getSimpleName();

    // Ref Markers mappings
    private static final String REF_MARKER_SHOW_BAR = "s";
    /**
     * logRefMarkerForNavBar prefixes these, so a show logs "b_s" and a hide logs "b_h".
     */
    private static final String REF_MARKER_HIDE_BAR = "h";

    // Bottom Nav mApp mash events
    private static final String NATIVE_BOTTOM_NAV_SHOW = "nativeBottomNav.Show";
    private static final String NATIVE_BOTTOM_NAV_HIDE = "nativeBottomNav.Hide";
    /**
     * onReceiveMashEvent treats the overlay events the same as the native show and hide events.
     */
    private static final String APP_OVERLAYS_SHOW = "appOverlays.Show";
    private static final String APP_OVERLAYS_HIDE = "appOverlays.Hide";

    /**
     * setVisible dereferences this whenever visibility actually changes, so it has to be set
     * before that happens.
     */
    @NonNull
    private UpdateNotificationSource.Publisher mPublisher;
    /**
     * Starts false and changes only through setVisible.
     */
    private boolean isVisible;

    // Skip showing bottom nav bar by default, triggered by the ui param override
    private boolean disabledByUiParams = false;
    /**
     * Recomputed on every updateUI; while either disable flag is true, showBottomNavBar does
     * nothing and MASH events are ignored.
     */
    private boolean disabledByStoreConfig = false;
    /**
     * Null until setUpBottomNavigationView runs, and while null no ref markers are logged.
     */
    StoreBottomNavBarModel bottomNavBarModel;

    @VisibleForTesting
    BottomNavigationView bottomNavigationView;

    /**
     * Filled lazily by getStoreConfig and kept once it is non-null.
     */
    private StoreConfig storeConfig;
    private StoreModesBottomNavBarShowHideController storeModesBottomNavBarShowHideController
            = new StoreModesBottomNavBarShowHideController();

    /**
     * Final location of the last navigation event, used as the key for hide counts; null before
     * the first updateUI.
     */
    private NavigationLocation mCurrentLocation;

    @Override
    public void updateUI(NavigationStateChangeEvent navigationStateChangeEvent) {
        // Stays null for navigables that are not FragmentGenerator, and the explicit hidden flag
        // then counts as not set.
        Bundle navDataBundle = null;
        NavigationLocation finalState = navigationStateChangeEvent.getFinalNavigationState().getLocation();
        Navigable navigable = finalState.getNavigable();
        if (navigable instanceof FragmentGenerator) {
            navDataBundle = ((UiGenerator) navigable).getParameters();
        }
        // Stored before the checks so that showBottomNavBar consults the hide count of the new
        // page, not the previous one.
        mCurrentLocation = finalState;
        disabledByUiParams = isBottomNavBarDisabledBasedOnUiParams(navDataBundle);
        disabledByStoreConfig = isBottomNavBarDisabledBasedOnStoreConfig(navigable);

        if (disabledByUiParams || disabledByStoreConfig) {
            // The hide marker is logged on every such navigation, even when the bar is already
            // hidden.
            hideBottomNavBar();
            return;
        }
        // This can still do nothing if the new location has unmatched hide requests or the
        // keyboard is open.
        showBottomNavBar();
    }

    @VisibleForTesting
    boolean isBottomNavBarDisabledBasedOnStoreConfig(Navigable navigable) {
        StoreConfig config = getStoreConfig();
        // bottom nav functionality disabled
        if (StoreConfigUtils.getBooleanForKey("StoreBottomNavFunctionDisabled", config, false)) {
            return true;
        }

        // Otherwise the bar is disabled when the navigable matches an entry of the config's
        // "noBottomNavUrls" list.
        return StoreConfigUtils.navigableMatchesUriList(navigable, config, "noBottomNavUrls");
    }

    @VisibleForTesting
    boolean isBottomNavBarDisabledBasedOnUiParams(@Nullable Bundle navDataBundle) {
        // bottom nav section for this page has been explicitly disabled
        boolean bottomBarHidden =
                navDataBundle != null && navDataBundle.getBoolean("ui.bottomnav.hidden");
        // Bundle.getBoolean returns false when the key is absent.
        if (bottomBarHidden) {
            return true;
        }

        // Hide bottom nav bar for modal page style
        UiContentStyle contentStyle = UiParams.getStyle(navDataBundle, UiContentStyle.PAGE);

        // PAGE is the fallback style, so only an explicit MODAL style hides the bar here.
        return (contentStyle.equals(UiContentStyle.MODAL));
    }

    @VisibleForTesting
    public void hideBottomNavBar() {
        // setVisible publishes only on a real change, but the marker is logged on every call.
        setVisible(false);
        logRefMarkerForNavBar(REF_MARKER_HIDE_BAR);
    }

    private boolean isBottomBarDisabled() {
        return this.disabledByUiParams || this.disabledByStoreConfig;
    }

    @VisibleForTesting
    public void showBottomNavBar() {
        // isBottomNavBarHidden also registers an unseen location with a hide count of 0.
        if (storeModesBottomNavBarShowHideController.
                isBottomNavBarHidden(mCurrentLocation) || isBottomBarDisabled()) {
            return;
        }
        setVisible(true);
        logRefMarkerForNavBar(REF_MARKER_SHOW_BAR);
    }

    public void checkAndShowBottomNavBar() {
        // Clears only the UI-param flag, so a store-config disable, pending hide counts or an open
        // keyboard still keep the bar hidden.
        this.disabledByUiParams = false;
        showBottomNavBar();
    }

    @VisibleForTesting
    StoreConfig getStoreConfig() {
        StoreConfig config = this.storeConfig;
        // A null result is not cached, so the manager is asked again on the next call.
        if (config == null) {
            config = StoreModesConfigManager.getInstance().getCurrentStoreConfig();
            this.storeConfig = config;
        }

        return config;
    }

    @VisibleForTesting
    void setUpBottomNavigationView(Context context) {
        bottomNavBarModel = getStoreBottomNavBarModel();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated fresh on each setup, replacing any earlier view reference.
        bottomNavigationView = getBottomNavigationView(context);

        // Background color comes from the model, falling back to white when getColorValue cannot
        // use it, with a light grey border color.
        LayerDrawable drawable = StoreDrawableUtils.getBackgroundAndBorders(
                StoreConfigUtils.getColorValue(bottomNavBarModel.getBackgroundColor(), Color.WHITE),
                Color.parseColor("#D2D2D2"),
                0,
                1,
                0,
                0);

        bottomNavigationView.setItemTextColor(ColorStateList.valueOf(Color.parseColor(bottomNavBarModel.getIconColor())));
        bottomNavigationView.setBackground(drawable);
        // Menu items are added in model order, so item view i below pairs with barItemList entry
        // i.
        List<StoreBottomNavBarItem> barItemList = addBarItemsToMenu(bottomNavigationView.getMenu(), bottomNavBarModel);

        // The menu view is the first child of BottomNavigationView and holds one item view per
        // menu item, in order.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);

        for (int index = 0; index < barItemList.size(); index++) {
            StoreBottomNavBarItem barItem = barItemList.get(index);
            BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(index);

            StoreBottomNavBarButton itemButton = (StoreBottomNavBarButton) inflater.inflate(R.layout.bottom_nav_bar_default_button, null);
            itemButton.setUpButton(barItem.getImage(),
                    bottomNavBarModel.getIconColor());

            // The custom button is added inside the stock item view for that position.
            addButtonForItemType(itemView, inflater, barItem);
        }

        // Must run after bottomNavigationView is assigned above.
        setUpBottomNavBarClickListener(context);
    }


    @VisibleForTesting
    BottomNavigationView getBottomNavigationView(Context context) {
        return (BottomNavigationView)LayoutInflater.from(context).inflate(R.layout.store_bottom_nav_bar, null);
    }

    @VisibleForTesting
    List<StoreBottomNavBarItem> addBarItemsToMenu(Menu menu, StoreBottomNavBarModel bottomNavBarModel) {
        List<StoreBottomNavBarItem> barItemList = bottomNavBarModel.getBarItems();
        int index;
        for (index = 0; index < barItemList.size(); index++) {
            // Every item uses group 0 and id 0, so only the order, equal to the list index, tells
            // them apart; the click listener relies on it.
            menu.add(0, 0, index, barItemList.get(index).getTitle());
        }

        return barItemList;
    }

    private void addButtonForItemType(ViewGroup parentView, LayoutInflater inflater,
                                      StoreBottomNavBarItem barItem) {

        String buttonType = barItem.getButtonType();
        // Any type other than the cart button, including unknown ones, gets the default button.
        switch (buttonType) {
            case "bottomNavCartButton":
                StoreBottomNavBarCartButton cartButton = (StoreBottomNavBarCartButton) inflater.inflate(R.layout.bottom_nav_bar_cart_button, null);
                // The cart button takes the whole item plus the store's cart identifier.
                cartButton.setUpButton(barItem, bottomNavBarModel.getIconColor(), bottomNavBarModel.getStoreCartIdentifier());
                parentView.addView(cartButton);
                break;
            case "bottomNavDefaultButton":
            default:
                StoreBottomNavBarButton defaultButton = (StoreBottomNavBarButton) inflater.inflate(R.layout.bottom_nav_bar_default_button, null);
                defaultButton.setUpButton(barItem.getImage(),
                        bottomNavBarModel.getIconColor());
                parentView.addView(defaultButton);
        }
    }

    /**
     * Prepends bottom navigation bar ref marker with 'b' followed by '_' and attaches a real ref marker
     * attached to the original item.
     *
     * @param refMarker - real ref marker object
     */
    @VisibleForTesting
    void logRefMarkerForNavBar(String refMarker) {
        // Show and hide calls before the view is built log nothing; once the model exists,
        // getStoreConfig has already filled storeConfig.
        if (bottomNavBarModel != null) {
            // For example, "s" becomes "b_s".
            String launchAppTransition = "b_" + refMarker;
            StoreModesMetricsLogger.logMetrics(storeConfig, launchAppTransition);
        }
    }

    @VisibleForTesting
    public StoreBottomNavBarModel getStoreBottomNavBarModel() {
        // Builds a new model on every call rather than reusing bottomNavBarModel.
        return new StoreBottomNavBarModel(getStoreConfig());
    }

    @Override
    public View getView(Context context) {
        // Built only once; if the config is null or the function is disabled, null is returned and
        // the next call tries again.
        if (bottomNavigationView == null) {
            StoreConfig config = getStoreConfig();
            if (config != null && !StoreConfigUtils.getBooleanForKey(
                    "StoreBottomNavFunctionDisabled", config, false)) {
                setUpBottomNavigationView(context);
            }
        }

        return bottomNavigationView;
    }

    public boolean couldBeHidden() {
        return false;
    }

    @Override
    public int getContentAffinity() {
        return 0;
    }

    @Override
    public int getHeightInPixels(Resources res) {
        // Reports WRAP_CONTENT rather than a pixel count, leaving the height to layout.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void setVisible(boolean requestDeviceVisible) {
        // Skipping unchanged values means the publisher is notified only on real transitions.
        if (isVisible != requestDeviceVisible) {
            isVisible = requestDeviceVisible;
            mPublisher.notifyUpdated();
        }
    }

    @Override
    public void onSoftKeyboardOpened() {
        // The keyboard flag is set first, so any show request is blocked until the keyboard
        // closes.
        storeModesBottomNavBarShowHideController.hideBottomNavBarByKeyboardOpen();
        hideBottomNavBar();
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Clearing the flag is not enough on its own: pending hide counts or disable flags can
        // still keep the bar hidden.
        storeModesBottomNavBarShowHideController.showBottomNavBarByKeyboardClosed();
        showBottomNavBar();
    }

    @VisibleForTesting
    void setUpBottomNavBarClickListener(Context context) {
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavBarOnClickListener(context));
    }

    @Override
    public void onReceiveMashEvent(String eventType, String eventDetails) {

        // While disabled, events are dropped entirely and hide counts stay unchanged.
        if (isBottomBarDisabled()) {
            return;
        }
        // Counts pair up per location: hide, hide, show leaves a count of 1 and the bar hidden,
        // and a second show brings it to 0 and shows it.
        if (NATIVE_BOTTOM_NAV_SHOW.equals(eventType)) {
            storeModesBottomNavBarShowHideController.showBottomNavBarByMASHEvent(mCurrentLocation);
            showBottomNavBar();
        } else if (APP_OVERLAYS_HIDE.equals(eventType) || NATIVE_BOTTOM_NAV_HIDE.equals(eventType)) {
            storeModesBottomNavBarShowHideController.hideBottomNavBarByMASHEvent(mCurrentLocation);
            hideBottomNavBar();
        } else if (APP_OVERLAYS_SHOW.equals(eventType)) {
            storeModesBottomNavBarShowHideController.showBottomNavBarByMASHEvent(mCurrentLocation);
            showBottomNavBar();
        }
    }

    @Override
    public void setPublisher(@NonNull UpdateNotificationSource.Publisher publisher) {
        this.mPublisher = publisher;
    }

    @VisibleForTesting
    boolean handleNavigationRequest(final Context context, NavigationRequest navigationRequest) {
        // True when some navigation rule handled the request.
        return NavigationRuleConfiguration.getNavigationRuleEngine(context).handle(navigationRequest);
    }

    /**
     * method provides a default handler for the deeplinks not handled by the NavigationRuleEngine.
     * The default action is to convert the targetUri to WebView request and then let mash open up the webview.
     *
     * @param context   current context
     * @param targetUri the target uri string
     */
    @VisibleForTesting
    void openWebView(Context context, String targetUri) {
        WebUtils.openWebview(context, targetUri);
    }

    @VisibleForTesting
    void navigateToTargetUri(String targetUri, Context context) {

        // The request is marked as user navigation and carries a new MASHWebView built from this
        // context.
        boolean isHandle = handleNavigationRequest(context,
                new NavigationRequest(
                        Uri.parse(targetUri),
                        NavigationType.USER_NAV,
                        0l, new MASHWebView(context)));

        // URIs that no rule handles fall back to a web view.
        if (!isHandle) {
            openWebView(context, targetUri);
        }
    }

    private class BottomNavBarOnClickListener implements BottomNavigationView.OnNavigationItemSelectedListener {

        /**
         * Context captured at setup and used for every later tap.
         */
        private Context context;

        public BottomNavBarOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // The item's order is its index in the model's bar items.
            return onBottomNavBarItemSelected(item.getOrder(), context);
        }
    }

    @VisibleForTesting
    boolean onBottomNavBarItemSelected(int position, Context context) {
        // The position indexes the same model that built the menu, so it stays in range as long as
        // bottomNavBarModel is not replaced.
        StoreBottomNavBarItem storeBottomNavBarItem =
                bottomNavBarModel.getBarItems().get(position);
        navigateToTargetUri(storeBottomNavBarItem.getTargetUri(), context);
        // Logged after navigation, with the item identifier as the marker, for example "b_" plus
        // that identifier.
        logRefMarkerForNavBar(storeBottomNavBarItem.getItemIdentifier());

        // Returning true tells BottomNavigationView to mark the item as selected.
        return true;
    }

}
