package com.amazon.mShop.storemodes.oneTapIngress;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazon.mShop.chrome.extensions.BarExtension;
import com.amazon.mShop.chrome.extensions.MashEventBroadcastReceiverExtension;
import com.amazon.mShop.chrome.extensions.SoftKeyboardStateListener;
import com.amazon.mShop.chrome.extensions.UpdateNotificationSource;
import com.amazon.mShop.chrome.layout.UIController;
import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mShop.rendering.api.UiGenerator;
import com.amazon.mShop.rendering.api.UiParams;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.storemodes.bottomnav.StoreModesBottomNavBarShowHideController;
import com.amazon.mShop.storemodes.config.StoreModesConfigManager;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.metrics.StoreModesMetricsLogger;
import com.amazon.mShop.storemodes.modeNav.ModeNavConstants;
import com.amazon.mShop.storemodes.utils.StoreConfigUtils;
import com.amazon.mShop.storemodes.utils.StoreDrawableUtils;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.service.ShopKitProvider;

/**
 * This class is a controller for Store Modes one tap ingress bar
 */
public class OneTapIngressBarController  implements BarExtension.BottomFixed,
                                                    MashEventBroadcastReceiverExtension,
                                                    SoftKeyboardStateListener,
                                                    UpdateNotificationSource,
                                                    UIController {

    private static final String TAG = OneTapIngressBarController.class.getSimpleName();

    // Mash events
    private static final String NATIVE_BOTTOM_NAV_SHOW = "nativeBottomNav.Show";
    private static final String NATIVE_BOTTOM_NAV_HIDE = "nativeBottomNav.Hide";
    private static final String APP_OVERLAYS_SHOW = "appOverlays.Show";
    private static final String APP_OVERLAYS_HIDE = "appOverlays.Hide";

    /**
     * Flag to keep track of whether the UI params of the current page disable the bar.
     */
    private boolean disabledByUiParams;

    /**
     * Package-visible views stay null until setUpBottomNavigationView builds the bar through
     * getView.
     */
    BottomNavigationView bottomNavigationView;
    LinearLayout upArrowPlusLogoLinearLayout;
    LinearLayout closeLinearLayout;
    ImageView upArrowImageView;
    ImageView logoImageView;

    private boolean isVisible;
    private UpdateNotificationSource.Publisher mPublisher;

    /**
     * Navigation location for the current UI location.
     */
    private NavigationLocation mCurrentLocation;

    /**
     * The store modes current config.
     */
    private StoreConfig storeConfig;

    /**
     * Bottom navigation bar show and hide controller.
     */
    private StoreModesBottomNavBarShowHideController storeModesBottomNavBarShowHideController = new StoreModesBottomNavBarShowHideController();

    @Override
    public void updateUI(NavigationStateChangeEvent navigationStateChangeEvent) {
        NavigationLocation navLocation = navigationStateChangeEvent.getFinalNavigationState().getLocation();
        Navigable navigable = navLocation.getNavigable();

        // UI params are read only from FragmentGenerator navigables; any other navigable gives
        // null, which the disabled check handles.
        Bundle context = navigable instanceof FragmentGenerator
                ? ((UiGenerator) navigable).getParameters() : null;

        // Stored before show or hide because showOneTapIngressBar asks the show/hide controller
        // about this location.
        mCurrentLocation = navLocation;
        disabledByUiParams = isOneTapIngressBarDisabledBasedOnUiParams(context);

        // Either the page params or the manager flag hides the bar; showing may still be refused
        // by showOneTapIngressBar.
        if (disabledByUiParams || !OneTapIngressBarManager.getInstance().shouldShowOneTapIngressBar()) {
            hideOneTapIngressBar();
        } else {
            showOneTapIngressBar();
            refreshButtons();
        }
    }

    /**
     * Configures the UI for the One Tap Ingress Bar Button and the Logo Image.
     */
    void refreshButtons() {
        // Assumes the views were built by setUpBottomNavigationView; it only re-applies logo and
        // arrow tint from the current config.
        final StoreConfig storeConfig = OneTapIngressBarManager.getInstance().getStoreConfig();
        if (storeConfig != null) {
            Drawable logoDrawable = StoreConfigUtils.getDrawableForKey("ModeNavLogoImage",
                    storeConfig, ModeNavConstants.MODE_NAV_DEFAULT_LOGO_ID);
            logoImageView.setImageDrawable(logoDrawable);

            int logoHighlightColor = StoreConfigUtils.getColorValueForKey("ModeNavLogoHighlightColor", storeConfig, Color.BLACK);
            setImageViewDrawableColor(upArrowImageView, logoHighlightColor);
        }
    }

    /**
     * The bar should be hidden if the page is a modal ({@link UiContentStyle#MODAL})
     * or if a setting has been made to deliberately hide the bottom nav.
     *
     * @param context the UI parameters of the navigable, may be null
     * @return true if the bar should be hidden, false otherwise
     */
    boolean isOneTapIngressBarDisabledBasedOnUiParams(final Bundle context) {
        // An explicit hidden flag wins before the style is checked.
        if (context != null && context.getBoolean("ui.bottomnav.hidden")) {
            return true;
        }

        UiContentStyle style = UiParams.getStyle(context, UiContentStyle.PAGE);
        // Only the MODAL style disables the bar; with no style set, PAGE is assumed.
        return style.equals(UiContentStyle.MODAL);
    }

    /**
     * Tries to hide the one tap ingress bar UI element. It will always be successful.
     */
    public void hideOneTapIngressBar() {
        setVisible(false);
    }

    /**
     * Returns whether the one tap ingress bar is disabled or not
     * @return true if the one tap ingress bar is disabled, false otherwise.
     */
    private boolean isOneTapIngressBarDisabled() {
        return disabledByUiParams;
    }

    /**
     * Tries to show the one tap ingress bar UI element. It may fail to do so if
     * {@link #isOneTapIngressBarDisabled} returns true or StoreModesBottomNavBarShowHideController
     * states so.
     */
    public void showOneTapIngressBar() {
        // While the show/hide controller reports the bar hidden for this location, or params
        // disable it, isVisible is left unchanged.
        if (storeModesBottomNavBarShowHideController.isBottomNavBarHidden(mCurrentLocation) ||
             isOneTapIngressBarDisabled()) {
            return;
        }
        setVisible(true);
    }

    @Override
    public int getHeightInPixels(final Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.one_tap_ingress_bar_height);
    }

    /**
     * Sets up bottom navigation view.
     * @param context the context to use.
     */
    void setUpBottomNavigationView(final Context context) {
        final StoreConfig storeConfig = OneTapIngressBarManager.getInstance().getStoreConfig();
        if (storeConfig != null) {
            bottomNavigationView = getOneTapIngressBarView(context);

            // Only the background color is configurable (white by default); the border color is
            // fixed.
            LayerDrawable layerDrawable = StoreDrawableUtils.getBackgroundAndBorders(
                    StoreConfigUtils.getColorValue((String) storeConfig.getValue("bottomNavBackgroundColor"), Color.WHITE),
                    Color.parseColor("#D2D2D2"), 0, 1, 0, 0
            );
            bottomNavigationView.setBackground(layerDrawable);

            upArrowImageView = bottomNavigationView.findViewById(R.id.one_tap_ingress_up_arrow_button);
            logoImageView = bottomNavigationView.findViewById(R.id.one_tap_ingress_logo_button);
            Drawable logoDrawable = StoreConfigUtils.getDrawableForKey("ModeNavLogoImage",
                    storeConfig, ModeNavConstants.MODE_NAV_DEFAULT_LOGO_ID);
            logoImageView.setImageDrawable(logoDrawable);

            upArrowPlusLogoLinearLayout = bottomNavigationView.findViewById(R.id.one_tap_ingress_up_arrow_plus_logo_linear_layout);
            closeLinearLayout = bottomNavigationView.findViewById(R.id.one_tap_ingress_close_button_linear_layout);

            refreshButtons();
            setUpBottomNavBarClickListener(context);
        }
    }

    /**
     * Sets a color filter that replaces
     * non-transparent pixels with the specified color on a given image view.
     *
     * @param imageView the image view to set the color filter.
     * @param color     the color to use.
     */
    private void setImageViewDrawableColor(final ImageView imageView, int color) {
        imageView.setColorFilter(color);
    }

    BottomNavigationView getOneTapIngressBarView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return (BottomNavigationView) inflater.inflate(R.layout.one_tap_ingress_bar_fragment,
                null);
    }

    @Override
    public View getView(final Context context) {
        // Built lazily, once. Returns null while the bar should not show or no store config
        // exists, and retries on later calls until built.
        if (bottomNavigationView == null &&
                OneTapIngressBarManager.getInstance().shouldShowOneTapIngressBar() &&
                OneTapIngressBarManager.getInstance().getStoreConfig() != null) {
            setUpBottomNavigationView(context);
        }
        return bottomNavigationView;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void setVisible(boolean visible) {
        // The publisher is told only on a real change, and setPublisher must run before the first
        // change.
        if (isVisible != visible) {
            isVisible = visible;
            mPublisher.notifyUpdated();
        }
    }

    public boolean couldBeHidden() {
        return false;
    }

    @Override
    public int getContentAffinity() {
        return 2;
    }

    @Override
    public void onSoftKeyboardOpened() {
        // Controller state is updated before show or hide because showOneTapIngressBar reads it;
        // after the keyboard closes the bar returns only if nothing else hides it.
        storeModesBottomNavBarShowHideController.hideBottomNavBarByKeyboardOpen();
        hideOneTapIngressBar();
    }

    @Override
    public void onSoftKeyboardClosed() {
        storeModesBottomNavBarShowHideController.showBottomNavBarByKeyboardClosed();
        showOneTapIngressBar();
    }

    /**
     * This method sets up click listeners for the bottom nav bar views
     */
    void setUpBottomNavBarClickListener(final Context context) {
        upArrowPlusLogoLinearLayout.setOnClickListener(view -> ingressIntoStoreModesFromOneTapIngressBar(context));
        closeLinearLayout.setOnClickListener(view -> closeOneTapIngressBarAndRemoveNavigationGroup());
    }

    @Override
    public void onReceiveMashEvent(String eventName, String eventData) {
        // All events are ignored while page params disable the bar.
        if (isOneTapIngressBarDisabled()) {
            return;
        }

        if (NATIVE_BOTTOM_NAV_SHOW.equals(eventName)) {
            storeModesBottomNavBarShowHideController.showBottomNavBarByMASHEvent(mCurrentLocation);
            showOneTapIngressBar();
            return;
        }

        // An overlay hide is treated like a bottom nav hide; both show events below restore the
        // bar the same way.
        if (APP_OVERLAYS_HIDE.equals(eventName) || NATIVE_BOTTOM_NAV_HIDE.equals(eventName)) {
            storeModesBottomNavBarShowHideController.hideBottomNavBarByMASHEvent(mCurrentLocation);
            hideOneTapIngressBar();
            return;
        }

        if (APP_OVERLAYS_SHOW.equals(eventName)) {
            storeModesBottomNavBarShowHideController.showBottomNavBarByMASHEvent(mCurrentLocation);
            showOneTapIngressBar();
        }
    }

    /**
     * This method disables showing the one tap ingress bar and removes the navigation group
     */
    void closeOneTapIngressBarAndRemoveNavigationGroup() {
        StoreConfig storeConfig = OneTapIngressBarManager.getInstance().getStoreConfig();
        if (storeConfig == null) {
            return;
        }

        // The manager flag is cleared before the group is removed, so later updateUI calls keep
        // the bar hidden.
        StoreModesMetricsLogger.logMetrics(storeConfig, "bar_x");
        OneTapIngressBarManager.getInstance().setShowOneTapIngressBar(false);

        final String storeName = (String) storeConfig.getValue("storeName");
        final String navigationGroupName = StoreConfigUtils.generateNavigationGroupName(storeName);
        final NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        // The group name is derived from the store name, matching the name used for that store's
        // navigation group.
        navigationService.removeNavigationGroup(navigationGroupName, null);

        hideOneTapIngressBar();
    }

    /**
     * Transition into store modes from one tap ingress bar.
     * @param context the context to use
     */
    void ingressIntoStoreModesFromOneTapIngressBar(final Context context) {
        StoreConfig storeConfig = OneTapIngressBarManager.getInstance().getStoreConfig();
        if (storeConfig == null) {
            return;
        }

        StoreModesMetricsLogger.logMetrics(storeConfig, "bar_tc");
        // Re-ingress is left to the config manager; the bar's visibility is not changed here.
        StoreModesConfigManager.getInstance().handleReIngress(context, storeConfig);
    }

    @Override
    public void setPublisher(UpdateNotificationSource.Publisher publisher) {
        mPublisher = publisher;
    }
}
