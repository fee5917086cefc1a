/*
 * Presents a configurable action bar by building one child presenter for each widget view found in
 * the bar's layout, collecting their models into a ConfigurableActionBarModel, and applying that
 * model's changes back onto the bar view. The constructor has to run setupPresenters before
 * setupModel, because the bar model is built from the child presenters' models, and only then does
 * it apply the initial config. Later config changes go through updateActionBarFromConfig, which
 * updates the bar model first, then each child presenter, and then, in the CXI experience, the bar
 * height and the margins around the back icon. The presenter receives model callbacks only between
 * onAttachedToWindow and onDetachedFromWindow.
 */
package com.amazon.mShop.chrome.actionbar.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.chrome.ChromeContainerWidgetConfig;
import com.amazon.mShop.chrome.ChromeRootConfig;
import com.amazon.mShop.chrome.ChromeWidgetType;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.ActionBarUtils;
import com.amazon.mShop.chrome.actionbar.model.ChromeWidgetModel;
import com.amazon.mShop.chrome.actionbar.model.ConfigurableActionBarModel;
import com.amazon.mShop.chrome.actionbar.view.ChromeBackIconView;
import com.amazon.mShop.chrome.actionbar.view.ChromeBurgerIconView;
import com.amazon.mShop.chrome.actionbar.view.ChromeCameraIconView;
import com.amazon.mShop.chrome.actionbar.view.ChromeCancelButtonView;
import com.amazon.mShop.chrome.actionbar.view.ChromeCartIconView;
import com.amazon.mShop.chrome.actionbar.view.ChromeLogoView;
import com.amazon.mShop.chrome.actionbar.view.ChromeNotificationIconView;
import com.amazon.mShop.chrome.actionbar.view.ChromeSearchBoxView;
import com.amazon.mShop.chrome.actionbar.view.ChromeSearchIconView;
import com.amazon.mShop.chrome.actionbar.view.ChromeVoiceIconView;
import com.amazon.mShop.chrome.actionbar.view.ConfigurableActionBarView;
import com.amazon.mShop.chrome.extensions.ChromeNavigationContext;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mShop.search.ScopedSearch;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the bar view's presenter and also as a listener of its own model, so visibility,
 * background and padding changes reported by the model are copied onto the bar view.
 */
public class ConfigurableActionBarPresenter implements ChromeAdaptiveWidgetPresenter, ConfigurableActionBarModel.ConfigurableActionBarModelListener {

    /**
     * Assigned only in setupModel and holds the child widget models keyed by widget type.
     */
    private ConfigurableActionBarModel configurableActionBarModel;
    private ConfigurableActionBarView configurableActionBarView;

    /**
     * Each child presenter stays null when its view is not found in the bar's layout;
     * updateButtonsPresenters and setupModel check for null before using one.
     */
    private ChromeBurgerIconPresenter burgerIconPresenter;
    private ChromeLogoPresenter logoPresenter;
    private ChromeSearchIconPresenter searchIconPresenter;
    private ChromeVoiceIconPresenter voiceIconPresenter;
    private ChromeCartIconPresenter cartIconPresenter;
    private ChromeSearchBoxPresenter searchBoxPresenter;
    private ChromeBackIconPresenter backIconPresenter;
    private ChromeNotificationIconPresenter notificationIconPresenter;
    private ChromeCameraIconPresenter cameraIconPresenter;
    private ChromeCancelButtonPresenter cancelButtonPresenter;

    /**
     * Obtained once from ShopKitProvider at construction and used by updateScopedSearch to
     * register the category of a scoped search.
     */
    private final SearchScopeService searchScopeService;

    /**
     * Pixel heights read from dimension resources. updateActionBarFromConfig uses the default
     * height when the search box is visible and the minimized height otherwise.
     */
    private int searchDefaultTopNavHeight;
    private int searchMinimizedTopNavHeight;

    public ConfigurableActionBarPresenter(AmazonActivity activity, ConfigurableActionBarView configurableActionBarView, ChromeContainerWidgetConfig config) {
        searchScopeService = ShopKitProvider.getService(SearchScopeService.class);
        this.configurableActionBarView = configurableActionBarView;
        this.searchDefaultTopNavHeight = activity.getResources().getDimensionPixelSize(R.dimen.cxi_search_height_default);
        this.searchMinimizedTopNavHeight = activity.getResources().getDimensionPixelSize(R.dimen.cxi_search_height_minimized);

        // Child presenters come first because setupModel reads their models, and
        // updateActionBarFromConfig then needs the finished bar model.
        setupPresenters(activity, config);
        setupModel(activity, config);
        updateActionBarFromConfig(config);
    }

    /**
     * Applies a new config to the bar model and the child presenters, then adjusts height and
     * margins in the CXI experience and redraws the bar.
     */
    public void updateActionBarFromConfig(ChromeContainerWidgetConfig config) {
        configurableActionBarModel.updateActionBar(config);

        // Child presenters are updated after the bar model. With a null config they keep their
        // current attributes, because updateButtonsPresenters returns early.
        updateButtonsPresenters(config);
        // In the CXI experience the bar height follows the search box, which is read after its new
        // attributes were applied above. For example, VISIBLE gives searchDefaultTopNavHeight,
        // while GONE or INVISIBLE gives searchMinimizedTopNavHeight.
        if (getModel().isCXIExperience()) {
            boolean isSearchBarVisible = searchBoxPresenter.getModel().getVisibility() == View.VISIBLE;
            updateHeight(isSearchBarVisible ? searchDefaultTopNavHeight : searchMinimizedTopNavHeight);
            searchBoxPresenter.updateSearchBox();
            // The search box and the logo both shift their margins when the back icon is visible,
            // so each reads the back icon's model after its new attributes were applied.
            searchBoxPresenter.updateMarginsForBackIcon(backIconPresenter.getModel().getVisibility() == View.VISIBLE);
            logoPresenter.updateMarginsForBackIcon(backIconPresenter.getModel().getVisibility() == View.VISIBLE);
        }

        // Redraws the bar once all the child updates are done.
        configurableActionBarView.invalidate();
    }

    /**
     * Registers the scoped search's alias, title and URL with the search scope service only when
     * category metadata is present. The same object, which may be null, is then passed to both the
     * search icon and the search box presenters.
     */
    public void updateScopedSearch(ScopedSearch scopedSearch) {
        if (scopedSearch != null && scopedSearch.getCategoryMetadata() != null) {
            searchScopeService.registerToContext(scopedSearch.getCategoryMetadata().searchAlias,
                    scopedSearch.getCategoryMetadata().title,
                    scopedSearch.getCategoryMetadata().searchUrl,
                    "");
        }
        searchIconPresenter.updateScopedSearch(scopedSearch);
        searchBoxPresenter.updateScopedSearch(scopedSearch);
    }

    public void updateSearchBox() {
        searchBoxPresenter.updateSearchBox();
    }

    /**
     * Has an effect only when the bottom tab service exists and reports tabs enabled. In that case
     * true shows the back icon and false sets it to GONE, and the cancel button is hidden either
     * way.
     */
    public void updateBackButtonVisibility(boolean visibility) {
        BottomTabService bottomTabService = ShopKitProvider.getService(BottomTabService.class);
        if (bottomTabService != null && bottomTabService.isTabsEnabled()) {
            backIconPresenter.updateVisibility(visibility ? View.VISIBLE : View.GONE);
            cancelButtonPresenter.updateVisibility(View.GONE);
        }
    }

    /**
     * Always hides the search box for a modal, and the weblab treatment decides the back controls.
     * With "T1", a root navigation shows the back icon and hides cancel, and a non-root one does
     * the reverse: for isRootNav false, back is GONE and cancel is VISIBLE. Any other treatment
     * only shows the back icon and leaves the cancel button as it was.
     */
    public void updateForModal(boolean isRootNav) {
        searchBoxPresenter.updateVisibility(View.GONE);

        if ("T1".equals(Weblabs.getWeblab(R.id.MASH_BACK_BUTTON).triggerAndGetTreatment())) {
            backIconPresenter.updateVisibility(isRootNav ? View.VISIBLE : View.GONE);
            cancelButtonPresenter.updateVisibility(isRootNav ? View.GONE : View.VISIBLE);
        } else {
            backIconPresenter.updateVisibility(View.VISIBLE);
        }
    }

    public void updateActionBarForModalIfNeededNonCXI() {
        configurableActionBarModel.updateActionBarForModalIfNeededNonCXI();
    }

    public void hideSearchIconForSearchBar() {
        searchIconPresenter.hideSearchIconForSearchBar();
    }

    public void resetSearchIconVisibility() { searchIconPresenter.resetVisibility(); }

    public ChromeWidgetModel getModel() {
        return configurableActionBarModel;
    }

    /**
     * The listener is added before the model's attach call, so any callback the model fires while
     * attaching reaches this presenter. Detaching runs in the reverse order.
     */
    public void onAttachedToWindow() {
        configurableActionBarModel.addListener(this);
        configurableActionBarModel.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        configurableActionBarModel.onDetachedFromWindow();
        configurableActionBarModel.removeListener(this);
    }

    /**
     * Only the search icon presenter receives the new navigation; no other child widget is changed
     * here.
     */
    @Override
    public void updateWithNewNavigation(AmazonActivity activity, SearchScopeService searchScopeService,
                                        ChromeRootConfig newConfig, ChromeNavigationContext sourceContext, VersionNumber version) {
        searchIconPresenter.updateWithNewNavigation(activity, searchScopeService, newConfig, sourceContext, version);
    }

    @Override
    public void onVisibilityUpdated(int visibility) {
        configurableActionBarView.setVisibility(visibility);
    }

    @Override
    public void onBackgroundUpdated(Drawable background) {
        configurableActionBarView.setBackground(background);
    }

    @Override
    public void onImageDrawableUpdated(Drawable imageDrawable) {
    }

    /**
     * The model's padding is relative, so start and end follow the layout direction instead of
     * being fixed to left and right.
     */
    @Override
    public void onPaddingRelativeUpdated(ConfigurableActionBarModel.PaddingRelative padding) {
        configurableActionBarView.setPaddingRelative(padding.getStart(), padding.getTop(), padding.getEnd(), padding.getBottom());
    }

    /**
     * Always passes the new height to the back icon. The bar's layout params height is changed and
     * a layout requested only when the bar already has layout params; without them, only the back
     * icon is resized.
     */
    private void updateHeight(int height) {
        backIconPresenter.updateHeight(height);
        if (configurableActionBarView.getLayoutParams() != null) {
            if (configurableActionBarView.getLayoutParams() == null) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                configurableActionBarView.setLayoutParams(params);
            } else {
                configurableActionBarView.getLayoutParams().height = height;
            }
            configurableActionBarView.requestLayout();
        }
    }

    /**
     * Registers this presenter on the bar view, then looks up each widget view by id and wraps it
     * in a presenter that gets that widget type's attributes from config, or null attributes when
     * config is null. A view missing from the layout leaves its presenter null.
     */
    private void setupPresenters(AmazonActivity activity, ChromeContainerWidgetConfig config) {
        // Configurable ActionBar Presenter
        configurableActionBarView.setPresenter(this);

        // Burger Icon Presenter
        ChromeBurgerIconView chromeBurgerIconView = (ChromeBurgerIconView) configurableActionBarView.findViewById(R.id.chrome_action_bar_burger);
        if (chromeBurgerIconView != null) {
            burgerIconPresenter = new ChromeBurgerIconPresenter(activity, chromeBurgerIconView, (config == null ? null : config.getWidgetAttributes(ChromeWidgetType.BURGER_ICON)));
        }

        // Logo Presenter
        ChromeLogoView chromeLogoView = (ChromeLogoView) (ActionBarUtils.isCXIExperience() ?
                configurableActionBarView.findViewById(R.id.chrome_action_bar_logo_cxi) :
                configurableActionBarView.findViewById(R.id.chrome_action_bar_home));
        // The logo view id depends on ActionBarUtils.isCXIExperience, so the logo presenter wraps
        // the CXI logo or the home view.
        if (chromeLogoView != null) {
            logoPresenter = new ChromeLogoPresenter(activity, chromeLogoView, (config == null ? null : config.getWidgetAttributes(ChromeWidgetType.LOGO)));
        }

        // The search and cart icons are looked up inside this actions container instead of the
        // whole bar, and the search icon id also depends on the CXI check.
        View logoChildActionBar = configurableActionBarView.findViewById(R.id.chrome_action_bar_actions);

        // Search Icon Presenter
        ChromeSearchIconView chromeSearchIconView = (ChromeSearchIconView)
                (ActionBarUtils.isCXIExperience() ?
                        logoChildActionBar.findViewById(R.id.chrome_action_bar_search_enabled) :
                        logoChildActionBar.findViewById(R.id.chrome_action_bar_search));

        if (chromeSearchIconView != null) {
            searchIconPresenter = new ChromeSearchIconPresenter(activity, chromeSearchIconView, false, (config== null ? null : config.getWidgetAttributes(ChromeWidgetType.SEARCH_ICON)));
        }

        ChromeVoiceIconView chromeVoiceIconView = (ChromeVoiceIconView) configurableActionBarView.findViewById(R.id.chrome_voice_btn);
        if (chromeVoiceIconView != null) {
            voiceIconPresenter = new ChromeVoiceIconPresenter(activity, chromeVoiceIconView, false, (config== null ? null : config.getWidgetAttributes(ChromeWidgetType.VOICE_ICON)));
        }

        // Cart Icon Presenter
        ChromeCartIconView chromeCartIconView = (ChromeCartIconView) logoChildActionBar.findViewById(R.id.chrome_action_bar_cart);
        if (chromeCartIconView != null) {
            cartIconPresenter = new ChromeCartIconPresenter(activity, chromeCartIconView, (config == null ? null : config.getWidgetAttributes(ChromeWidgetType.CART_ICON)));
        }

        //Search Box Presenter
        ChromeSearchBoxView chromeSearchBoxView = (ChromeSearchBoxView) configurableActionBarView.findViewById(R.id.chrome_search_box);
        if (chromeSearchBoxView != null) {
            searchBoxPresenter = new ChromeSearchBoxPresenter(activity, chromeSearchBoxView, (config == null ? null : config.getWidgetAttributes(ChromeWidgetType.SEARCH_BOX)));
        }

        //Back Icon Presenter
        ChromeBackIconView chromeBackIconView = (ChromeBackIconView) configurableActionBarView.findViewById(R.id.chrome_action_bar_back_icon);
        if (chromeBackIconView != null) {
            backIconPresenter = new ChromeBackIconPresenter(activity, chromeBackIconView, (config == null ? null : config.getWidgetAttributes(ChromeWidgetType.BACK_ICON)));
        }

        //Notification Icon Presenter
        ChromeNotificationIconView chromeNotificationIconView = (ChromeNotificationIconView) configurableActionBarView.findViewById(R.id.chrome_action_bar_notification);
        if (chromeNotificationIconView != null) {
            notificationIconPresenter = new ChromeNotificationIconPresenter(activity, chromeNotificationIconView, (config == null ? null : config.getWidgetAttributes(ChromeWidgetType.NOTIFICATION_ICON)));
        }

        //Camera Icon Presenter
        ChromeCameraIconView chromeCameraIconView = (ChromeCameraIconView) configurableActionBarView.findViewById(R.id.chrome_action_bar_camera);
        if (chromeCameraIconView != null) {
            cameraIconPresenter = new ChromeCameraIconPresenter(activity, chromeCameraIconView, false, (config == null ? null : config.getWidgetAttributes(ChromeWidgetType.CAMERA_ICON)));
        }

        //Cancel Button Presenter
        ChromeCancelButtonView chromeCancelButtonView = (ChromeCancelButtonView) configurableActionBarView.findViewById(R.id.chrome_action_bar_cancel_button);
        if (chromeCancelButtonView != null) {
            // The cancel button always gets null attributes, whatever the config holds.
            cancelButtonPresenter = new ChromeCancelButtonPresenter(activity, chromeCancelButtonView, null);
        }
    }

    /**
     * Reapplies config attributes to each existing child presenter. The camera icon and the cancel
     * button are not updated here, so they keep the attributes from construction.
     */
    private void updateButtonsPresenters(ChromeContainerWidgetConfig config) {
        if (config == null) {
            return;
        }

        if (burgerIconPresenter != null) {
            burgerIconPresenter.updateWithNewAttrs(config.getWidgetAttributes(ChromeWidgetType.BURGER_ICON));
        }

        // Without a bottom tab service, or with tabs disabled, the logo always takes the new
        // attributes. With tabs enabled, it takes them only if its model exists and is visible or
        // already has an image drawable, so a hidden logo with no image keeps its current state.
        if (logoPresenter != null) {
            BottomTabService bottomTabService = ShopKitProvider.getService(BottomTabService.class);
            if (bottomTabService == null || !bottomTabService.isTabsEnabled()) {
                logoPresenter.updateWithNewAttrs(config.getWidgetAttributes(ChromeWidgetType.LOGO));
            } else if (logoPresenter.getModel() != null && (logoPresenter.getModel().getVisibility() == View.VISIBLE || logoPresenter.getModel().getImageDrawable() != null)) {
                logoPresenter.updateWithNewAttrs(config.getWidgetAttributes(ChromeWidgetType.LOGO));
            }
        }

        if (searchIconPresenter != null) {
            searchIconPresenter.updateWithNewAttrs(config.getWidgetAttributes(ChromeWidgetType.SEARCH_ICON));
        }

        if (voiceIconPresenter != null) {
            voiceIconPresenter.updateWithNewAttrs(config.getWidgetAttributes(ChromeWidgetType.VOICE_ICON));
        }

        if (cartIconPresenter != null) {
            cartIconPresenter.updateWithNewAttrs(config.getWidgetAttributes(ChromeWidgetType.CART_ICON));
        }

        if (searchBoxPresenter != null) {
            searchBoxPresenter.updateWithNewAttrs(config.getWidgetAttributes(ChromeWidgetType.SEARCH_BOX));
        }

        if (backIconPresenter != null) {
            backIconPresenter.updateWithNewAttrs(config.getWidgetAttributes(ChromeWidgetType.BACK_ICON));
        }

        if (notificationIconPresenter != null) {
            notificationIconPresenter.updateWithNewAttrs(config.getWidgetAttributes(ChromeWidgetType.NOTIFICATION_ICON));
        }
    }


    /**
     * Collects the model of each existing child presenter into a map keyed by widget type,
     * skipping presenters that are null or have no model. At most nine types can appear, and the
     * cancel button's model is never added.
     */
    private void setupModel(AmazonActivity activity, ChromeContainerWidgetConfig config) {
        Map<ChromeWidgetType, ChromeWidgetModel> buttonsModel = new HashMap<>();

        if (burgerIconPresenter != null && burgerIconPresenter.getModel() != null) {
            buttonsModel.put(ChromeWidgetType.BURGER_ICON, burgerIconPresenter.getModel());
        }

        if (logoPresenter != null && logoPresenter.getModel() != null) {
            buttonsModel.put(ChromeWidgetType.LOGO, logoPresenter.getModel());
        }

        if (cartIconPresenter != null && cartIconPresenter.getModel() != null) {
            buttonsModel.put(ChromeWidgetType.CART_ICON, cartIconPresenter.getModel());
        }

        if (searchIconPresenter != null && searchIconPresenter.getModel() != null) {
            buttonsModel.put(ChromeWidgetType.SEARCH_ICON, searchIconPresenter.getModel());
        }

        if (voiceIconPresenter != null && voiceIconPresenter.getModel() != null) {
            buttonsModel.put(ChromeWidgetType.VOICE_ICON, voiceIconPresenter.getModel());
        }

        if (searchBoxPresenter != null && searchBoxPresenter.getModel() != null) {
            buttonsModel.put(ChromeWidgetType.SEARCH_BOX, searchBoxPresenter.getModel());
        }

        if (backIconPresenter != null && backIconPresenter.getModel() != null) {
            buttonsModel.put(ChromeWidgetType.BACK_ICON, backIconPresenter.getModel());
        }

        if (notificationIconPresenter != null && notificationIconPresenter.getModel() != null) {
            buttonsModel.put(ChromeWidgetType.NOTIFICATION_ICON, notificationIconPresenter.getModel());
        }

        if (cameraIconPresenter != null && cameraIconPresenter.getModel() != null) {
            buttonsModel.put(ChromeWidgetType.CAMERA_ICON, cameraIconPresenter.getModel());
        }

        // The bar model receives the view, the child models and the initial config. The
        // constructor then applies the same config again through updateActionBarFromConfig.
        this.configurableActionBarModel = new ConfigurableActionBarModel(activity, configurableActionBarView, buttonsModel, config);
    }

}
