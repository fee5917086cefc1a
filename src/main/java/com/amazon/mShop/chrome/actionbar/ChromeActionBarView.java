/*
 * Builds the top action bar for a shopping activity: it inflates a layout chosen by the current
 * skin configuration, wires the menu, home, search, cart and voice controls, and restyles them
 * whenever the skin changes. Three sources trigger redraws: a skin config listener that calls
 * updateResources, a broadcast receiver that calls update on each top-most-view change, and user
 * sign-in events that swap the home logo. update goes through updateActionBarItem, which picks a
 * search-page, modal, disabled-modal or hidden mode, switching between onlyShowHomeLogo and
 * showAllActionBarItems. The listeners and the receiver are registered in the constructor, removed
 * in onDetachedFromWindow and added again in onAttachedToWindow.
 */
package com.amazon.mShop.chrome.actionbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.android.oma.hub.actionBar.ActionBarNotificationHubBadgeView;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.actionBar.AppChromeNexusMetricEvent;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.actionBar.HomeButtonActionHandler;
import com.amazon.mShop.alexa.api.AlexaService;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.appbar.AppBarService;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.gno.GNODrawer;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.home.HomeSearchBar;
import com.amazon.mShop.lowerNaviBar.LowerNaviBarHelper;
import com.amazon.mShop.metrics.AppNavEventField;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.search.ActionBarSearchEntryContainer;
import com.amazon.mShop.search.ScopedSearch;
import com.amazon.mShop.search.SearchActivityUtils;
import com.amazon.mShop.search.SearchContext;
import com.amazon.mShop.search.SearchIntentBuilder;
import com.amazon.mShop.searchentry.api.display.SearchEntry;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigListener;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.smile.SmileHelper;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.BitmapUtil;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.voice.api.VoiceAssistantService;
import com.amazon.mShop.web.ContextualNavigationOnGateway;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.mbp.api.MBPService;
import com.amazon.mobile.mash.navigate.ActionBarMode;
import com.amazon.mobile.mash.navigate.ActionBarProvider;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.google.common.base.Optional;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * ChromeActionBarView custom action bar.
 */
public class ChromeActionBarView extends LinearLayout implements GNODrawer.GNODrawerListener, UserListener {
    private static final String TAG = ChromeActionBarView.class.getSimpleName();
    /**
     * The inflating context is cast to this type in the constructor, so the view can only be
     * inflated inside such an activity; any other context throws ClassCastException there.
     */
    protected final AmazonActivity mAmazonActivity;
    protected View mActionBarBurger;
    protected ImageView mActionBarHomeLogo;
    protected ActionBarNotificationHubBadgeView mActionBarNotificationHubHamburgerBadge;
    protected ChromeActionBarCartView mActionBarCart;
    protected View mActionBarSearch;
    protected View mActionBarHome;
    protected View mActionBarVoiceIcon;
    /**
     * Filled only when remote fetch is enabled; keys are skin item types and values are the views
     * handed to the extension service. Each updateResources call puts the same seven keys again,
     * so entries are replaced, not added.
     */
    private Map<SkinConfig.TopNavItemType, View> actionBarViews = new HashMap<>();
    /**
     * Starts empty, so get returns null until updateScopedSearch supplies a search; the weak
     * reference does not keep that search alive.
     */
    private WeakReference<ScopedSearch> mScopedSearch = new WeakReference<>(null);
    private TopMostViewChangedReceiver mTopMostViewChangedReceiver;
    private ViewGroup mActionBar;
    /**
     * Start padding read once after inflation; onlyShowHomeLogo adds the modal padding to it and
     * showAllActionBarItems restores it, so repeated modal switches never stack padding.
     */
    private int mActionBarBaseStartPadding;
    protected View mHomeSearchBar;
    /**
     * Non-null only when setupActionBarSearchBox inflated the inline search box; several methods
     * use this null check to choose between that box and the plain search icon.
     */
    private ActionBarSearchEntryContainer mActionBarSearchBoxContainer;
    /**
     * Guards the voice click listener so that updateActionBarVoiceIcon, which runs on every skin
     * change, attaches it only once.
     */
    private boolean mVoiceIconListenerInitialized = false;
    private HomeSearchBar mHomeSearchBarOutside;
    private SkinConfig mSkinConfig;
    private SkinConfigService mSkinConfigService;
    /**
     * On a new skin it stores the config, reapplies every skin-driven resource, then collapses the
     * bar to the logo again if the activity is modal, because updateResources can make the voice
     * icon visible again.
     */
    private final SkinConfigListener mSkinConfigListener = new SkinConfigListener() {
        @Override
        public void skinConfigChanged(SkinConfig newSkinConfig) {
            mSkinConfig = newSkinConfig;
            updateResources();
            if (GNOUtils.isModal(mAmazonActivity)) {
                onlyShowHomeLogo();
            }
        }
    };
    /**
     * Tracks whether mSkinConfigListener is currently added, so onAttachedToWindow adds it only
     * after a detach removed it and not a second time after the constructor.
     */
    private boolean mSkinConfigListenerRegistered = false;
    private ChromeExtensionService mChromeExtensionService;

    /**
     * Creates an action bar view. This should be used via inflation.
     *
     * @param context to be used for the view
     * @param attrs   from the layout file
     */
    public ChromeActionBarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mChromeExtensionService = ShopKitProvider.getService(ChromeExtensionService.class);
        mAmazonActivity = (AmazonActivity) context;
        // Registered here and again in onAttachedToWindow only after onDetachedFromWindow has
        // cleared the field, so one receiver is live per attach period.
        registerTopMostViewReceiver();
        mSkinConfigService = ShopKitProvider.getService(SkinConfigService.class);
        mSkinConfig = mSkinConfigService.getSkinConfig();
        // The layout resource comes from the current skin, so different skins can inflate
        // different child trees into this view; setContentDescription below skips any id the
        // chosen layout lacks.
        final int layout = mSkinConfig.getActionBarLayoutResId();
        inflate(context, layout, this);
        mSkinConfigService.addSkinConfigListener(mSkinConfigListener);
        mSkinConfigListenerRegistered = true;

        // Labels are marketplace-specific strings looked up by resource name; for the menu, voice
        // and search controls both the container and its icon get the same label.
        setContentDescription(R.id.chrome_action_bar_cart_image, "com.amazon.mShop.android.lib:string/cart");
        setContentDescription(R.id.chrome_action_bar_burger, "com.amazon.mShop.android.lib:string/open_side_panel");
        setContentDescription(R.id.chrome_action_bar_burger_icon, "com.amazon.mShop.android.lib:string/open_side_panel");
        setContentDescription(R.id.chrome_voice_icn, "com.amazon.mShop.android.lib:string/open_voice_search");
        setContentDescription(R.id.chrome_voice_btn_icon, "com.amazon.mShop.android.lib:string/open_voice_search");
        setContentDescription(R.id.chrome_action_bar_home_logo, "com.amazon.mShop.android.lib:string/home");
        setContentDescription(R.id.chrome_action_bar_search, "com.amazon.mShop.android.lib:string/search_action_bar_accessibility");
        setContentDescription(R.id.chrome_action_bar_search_icon, "com.amazon.mShop.android.lib:string/search_action_bar_accessibility");

        Log.d(TAG, "Action Bar using migrated package");
    }

    /**
     * Finds the id under this view and sets its description; a missing view is skipped, so a skin
     * layout may omit any of these controls.
     */
    private void setContentDescription(@IdRes int id, String key) {
        View view = findViewById(id);
        if (view != null) {
            view.setContentDescription(ResourcesUtils.getMarketplaceSpecificString(key));
        }
    }

    /**
     * Called on reattach to pick up a skin that changed while the listener was removed; the
     * comparison is by reference, so a redraw happens only when the service returns a different
     * config object.
     */
    void updateSkinConfigAndRedraw() {
        final SkinConfig newSkinConfig = mSkinConfigService.getSkinConfig();
        if (mSkinConfig != newSkinConfig) {
            mSkinConfig = newSkinConfig;
            updateResources();
            if (GNOUtils.isModal(mAmazonActivity)) {
                onlyShowHomeLogo();
            }
        }
    }

    /**
     * Restyles the externally held home search bar with the current skin; does nothing until
     * updateHomeSearchBarOutside has supplied one.
     */
    void updateSkinConfigForSearchBar() {
        if (null != mHomeSearchBarOutside) {
            mHomeSearchBarOutside.styleSearchBar(mSkinConfig);
        }
    }
    void updateHomeSearchBarOutside(HomeSearchBar searchBar) {
        mHomeSearchBarOutside = searchBar;
    }

    SkinConfig getActionBarSkinConfig() {
        return mSkinConfig;
    }


    /**
     * Listens on the activity for the top-most-view broadcast action; the receiver in turn calls
     * update.
     */
    private void registerTopMostViewReceiver() {
        mTopMostViewChangedReceiver = new TopMostViewChangedReceiver();
        mAmazonActivity.registerReceiver(mTopMostViewChangedReceiver, new IntentFilter("com.amazon.mShop.TopMostViewChangedReceiverIntent"));
    }

    /**
     * Runs after the constructor's inflate has added the children, so findViewById can resolve
     * them here; it caches the controls, attaches their click handlers, then applies the skin
     * through updateResources.
     */
    @Override
    @CallSuper
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHomeSearchBar = findViewById(R.id.chrome_home_search_bar);
        // Only with auto-hide enabled does the voice service set up the home search bar on this
        // view.
        if (ContextualNavigationOnGateway.isAutoHideEnabled()) {
            ShopKitProvider.getService(VoiceAssistantService.class).setupSearchBar(mAmazonActivity, this, "HomeSearchBar", true, false);
        }
        mActionBar = (ViewGroup) findViewById(R.id.chrome_action_bar_itself);
        // Captured once here as the baseline for the modal padding adjustment.
        mActionBarBaseStartPadding = mActionBar.getPaddingStart();
        mActionBarBurger = findViewById(R.id.chrome_action_bar_burger);
        // A menu tap toggles the navigation drawer owned by the activity, then logs the tap.
        mActionBarBurger.setOnClickListener(view -> {
            mAmazonActivity.getGNODrawer().toggle();
            logRefMarkerForActionBarBurger();
        });
        mActionBarHome = findViewById(R.id.chrome_action_bar_home);
        HomeButtonActionHandler.addHandler(mActionBarHome, mAmazonActivity);
        mActionBarHomeLogo = (ImageView) findViewById(R.id.chrome_action_bar_home_logo);
        mActionBarSearch = findViewById(R.id.chrome_action_bar_search);
        // The search tap closes the drawer first and runs the rest afterwards; the intent opens
        // search entry with the initial query selected, and the weakly held scoped search may be
        // null, in which case startScopedSearch receives null.
        mActionBarSearch.setOnClickListener(
                view -> mAmazonActivity.closeDrawerAndExecute(true, () -> {
                    Intent searchIntent = new SearchIntentBuilder(mAmazonActivity).showSearchEntryView(true)
                                                                                  .selectInitialQuery(true)
                                                                                  .clickStreamOrigin(ClickStreamTag.ORIGIN_SEARCH.getTag())
                                                                                  .build();
                    ActivityUtils.startScopedSearch(mScopedSearch.get(), mAmazonActivity, searchIntent);
                    logRefMarkerForActionBarSearch();
                }));

        // Must run after mActionBar is found, because it inflates the inline search box into that
        // view group.
        setupActionBarSearchBox();

        mActionBarCart = (ChromeActionBarCartView) findViewById(R.id.chrome_action_bar_cart);
        // If the cart app bar is presented and the activity already shows web cart content,
        // nothing happens; with the app bar but other content the cart opens without a ref marker;
        // without the app bar the cart opens and the tap is logged.
        mActionBarCart.setOnClickListener(
                view -> mAmazonActivity.closeDrawerAndExecute(true, () -> {
                    if (ShopKitProvider.getService(AppBarService.class)
                            .isAppBarPresented(mAmazonActivity, "CartSubnavAppBarProvider")) {
                        if(!(mAmazonActivity instanceof ContentTypeProvider
                                && "WEB_CART".equals(((ContentTypeProvider)mAmazonActivity).getContentType()))) {
                            ActivityUtils.startCartActivity(mAmazonActivity);
                        }
                    } else {
                        ActivityUtils.startCartActivity(mAmazonActivity);
                        logRefMarkerForActionBarCart();
                    }
                }));

        mActionBarNotificationHubHamburgerBadge = (ActionBarNotificationHubBadgeView)findViewById(R.id.chrome_action_bar_notification_hub_hamburger_badge);

        mActionBarVoiceIcon = findViewById(R.id.chrome_voice_btn);
        // Must follow all the lookups above, since updateResources reads the voice, cart, search,
        // menu and home fields directly.
        updateResources();

        // The enlarged menu touch target is added only under the sky skin, when no beta program is
        // supported and the experiment treatment equals "T2". Because of the short-circuit, the
        // trigger is recorded only when the beta program is not supported.
        if (mSkinConfigService.isSkyEnabled()) {
            final MBPService mbpService = ShopKitProvider.getServiceOrNull(MBPService.class);
            final boolean isBetaProgramSupported = mbpService != null && mbpService.isBetaProgramSupported();
            if (!isBetaProgramSupported && Weblab.APPNAV_ANDROID_FAT_FINGER.getWeblab()
                    .getTreatmentAndRecordTrigger()
                    .getTreatment().equals("T2")) {

                final ImageView burgerIcon = findViewById(R.id.chrome_action_bar_burger_icon);
                if (null != burgerIcon) {
                    // Posted so the burger icon has been laid out before getHitRect reads its
                    // bounds; before layout those bounds are all zero.
                    mActionBar.post(() -> {
                        // Overlay view that forwards touches near the burger icon to the burger button
                        final View asaScreenView = new View(getContext());
                        asaScreenView.setLayoutParams(mActionBar.getLayoutParams());

                        // asaBurgerIconRect is the rect for the burger icon
                        final Rect asaBurgerIconRect = new Rect();
                        // The right edge of the hit rect is pushed out by the padding dimension,
                        // e.g. an icon spanning 0 to 48 px with 24 px of padding gives a 0 to 72
                        // px area whose touches are forwarded to mActionBarBurger.
                        burgerIcon.getHitRect(asaBurgerIconRect);

                        final int addedTouchPadding = getResources().getDimensionPixelSize(R.dimen.action_bar_burger_touchable_padding_right);
                        asaBurgerIconRect.right += addedTouchPadding;
                        final TouchDelegate tdBurgerIcon = new TouchDelegate(asaBurgerIconRect, mActionBarBurger);


                        asaScreenView.setTouchDelegate(tdBurgerIcon);
                        // On every layout pass the overlay copies the menu button's visibility, so
                        // touches are not forwarded while the button is hidden, for example in
                        // modal mode.
                        asaScreenView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {

                            final int curVis = mActionBarBurger.getVisibility();
                            if (curVis != asaScreenView.getVisibility()) {
                                asaScreenView.setVisibility(curVis);
                            }
                        });

                        // Added with the menu button's layout params and moved to the top of the
                        // drawing order so it is hit before its siblings.
                        mActionBar.addView(asaScreenView, mActionBarBurger.getLayoutParams());
                        asaScreenView.bringToFront();
                    });
                }
            }
        }
    }
    /**
     * Runs when remote fetch is off, or when the skin does not explicitly mark the voice button
     * hidden: a null visibility counts as shown because only Boolean.FALSE is rejected. Otherwise
     * the method leaves the icon as it is.
     */
    protected void updateActionBarVoiceIcon() {
        if ( (!mChromeExtensionService.isRemoteFetchEnabled())
              || (!Boolean.FALSE.equals(mSkinConfig.getTopNavButtonVisibility(SkinConfig.TopNavItemType.VOICE_BUTTON))) ) {

            VoiceAssistantService voiceAssistantService = ShopKitProvider.getService(VoiceAssistantService.class);
            boolean voiceLauncherAvailable = voiceAssistantService.isVoiceLauncherAvailable();
            boolean shouldSetup = voiceAssistantService.isVoiceInActionBarTreatmentEnabled();
            // Shown only when a voice launcher exists and the in-bar treatment is enabled; in
            // every other case a visible icon is set to GONE.
            if (voiceLauncherAvailable && shouldSetup) {
                if (mActionBarVoiceIcon != null) {
                    updateMicIcon();
                    if (mActionBarVoiceIcon.getVisibility() != View.VISIBLE)
                        mActionBarVoiceIcon.setVisibility(View.VISIBLE);
                }
                // Reset width of mActionBarBurger to wrap its content
                ViewGroup.LayoutParams burgerLayoutParams = mActionBarBurger.getLayoutParams();
                burgerLayoutParams.width = LayoutParams.WRAP_CONTENT;
                mActionBarBurger.setLayoutParams(burgerLayoutParams);
                // Make sure to initialize the listener only once
                if (!mVoiceIconListenerInitialized) {

                    // Starts voice with fixed entry labels and logs the tap; the flag below then
                    // stays true for the life of this view.
                    mActionBarVoiceIcon.setOnClickListener(view -> {
                        voiceAssistantService.startVoice(mAmazonActivity, false, "ActionBar", "InActionBar", "hm_vos_in");
                        logRefMarkerForActionBarVoice();
                    });
                    mVoiceIconListenerInitialized = true;
                }
            } else {
                // hide the view if it was previously shown
                if (mActionBarVoiceIcon != null && mActionBarVoiceIcon.getVisibility() != View.GONE) {
                    mActionBarVoiceIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Chooses the mic artwork: with the assistant service available, that service updates the
     * voice control and the icon is tinted for gradient skins or left untinted; otherwise the
     * skin's default drawable replaces the image. Both branches stop silently if the skin's image
     * id is absent or its view is missing.
     */
    private void updateMicIcon() {
        AlexaService alexaService = ShopKitProvider.getServiceOrNull(AlexaService.class);
        // This id names a child view inside the voice control, not a drawable; it is resolved with
        // findViewById below.
        Optional<Integer> micButtonImageId = mSkinConfig.getTopNavButtonImageResId(SkinConfig.TopNavItemType.VOICE_BUTTON);
        // Update the mic icon if Alexa is available
        if (alexaService != null && alexaService.isAvailable()) {
            alexaService.updateActionBarVoiceIngress(getContext(), mActionBarVoiceIcon);
            if (micButtonImageId.isPresent()) {
                ImageView icon = (ImageView) mActionBarVoiceIcon.findViewById(micButtonImageId.get());
                if (icon == null) {
                    return;
                }
                if (mSkinConfigService.isGradientEnabled()) {
                    icon.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.gradient_appBar_text_color, null));
                } else {
                    icon.clearColorFilter();
                }
            }
        } else {
            // When Alexa is unavailable, set the default mic icon
            Optional<Integer> micButtonDefaultImageId = mSkinConfig.getTopNavButtonDefaultImageDrawableResId(SkinConfig.TopNavItemType.VOICE_BUTTON);
            if (micButtonDefaultImageId.isPresent() && micButtonImageId.isPresent()) {
                ImageView icon = (ImageView) mActionBarVoiceIcon.findViewById(micButtonImageId.get());
                if (icon == null) {
                    return;
                }
                icon.setImageResource(micButtonDefaultImageId.get());
            }
        }
    }


    /**
     * Reapplies every skin-driven resource: default drawables for the menu and search icons, then
     * either the extension service styling when remote fetch is on or the skin's button background
     * on each control, then the home logo, voice icon, bar background and status bar color. Called
     * from onFinishInflate and on each skin change.
     */
    private void updateResources() {
        Optional<Integer> defaultImageId = mSkinConfig.getTopNavButtonDefaultImageDrawableResId(SkinConfig.TopNavItemType.HAMBURGER_BUTTON);
        Optional<Integer> imageId = mSkinConfig.getTopNavButtonImageResId(SkinConfig.TopNavItemType.HAMBURGER_BUTTON);
        // Both ids must be present: imageId locates the child ImageView and defaultImageId is the
        // drawable set on it; with either absent the icon keeps its current image.
        if (defaultImageId.isPresent() && imageId.isPresent()) {
            ImageView icon = (ImageView) mActionBarBurger.findViewById(imageId.get());
            if (icon != null) {
                icon.setImageResource(defaultImageId.get());
            }
        }
        defaultImageId = mSkinConfig.getTopNavButtonDefaultImageDrawableResId(SkinConfig.TopNavItemType.SEARCH_ICON_BUTTON);
        imageId = mSkinConfig.getTopNavButtonImageResId(SkinConfig.TopNavItemType.SEARCH_ICON_BUTTON);
        if (defaultImageId.isPresent() && imageId.isPresent()) {
            ImageView icon = (ImageView) mActionBarSearch.findViewById(imageId.get());
            if (icon != null) {
                icon.setImageResource(defaultImageId.get());
            }
        }

        // With remote fetch, the extension service receives the map of item types to views and
        // styles them itself; the cart is then told separately to refresh for the new skin.
        if (mChromeExtensionService.isRemoteFetchEnabled()) {
            actionBarViews.put(SkinConfig.TopNavItemType.HOME_ACTION_BAR, mActionBar);
            actionBarViews.put(SkinConfig.TopNavItemType.SEARCH_BAR, mHomeSearchBar);
            actionBarViews.put(SkinConfig.TopNavItemType.HAMBURGER_BUTTON, mActionBarBurger);
            actionBarViews.put(SkinConfig.TopNavItemType.BRAND_LOGO_BUTTON, mActionBarHome);
            actionBarViews.put(SkinConfig.TopNavItemType.SEARCH_ICON_BUTTON, mActionBarSearch);
            actionBarViews.put(SkinConfig.TopNavItemType.VOICE_BUTTON, mActionBarVoiceIcon);
            actionBarViews.put(SkinConfig.TopNavItemType.CART_BUTTON, mActionBarCart);

            mChromeExtensionService.updateTopNavActionBar(mAmazonActivity, mSkinConfig, actionBarViews);

            mActionBarCart.updateCartForSkinConfigChange();
         } else {
            mActionBarVoiceIcon.setBackgroundResource(mSkinConfig.getActionBarButtonBackground());
            mActionBarCart.setBackgroundResource(mSkinConfig.getActionBarButtonBackground());
            mActionBarSearch.setBackgroundResource(mSkinConfig.getActionBarButtonBackground());
            mActionBarBurger.setBackgroundResource(mSkinConfig.getActionBarButtonBackground());
            mActionBarHome.setBackgroundResource(mSkinConfig.getActionBarButtonBackground());
        }
        updateActionBarHomeLogo(User.getUser());
        updateActionBarVoiceIcon();
        setBackgroundResource(mSkinConfig.getActionBarBackground());
        setCustomStatusBarColor(mAmazonActivity);
        invalidate();
    }

    protected void updateActionBarLogo() {
        updateActionBarHomeLogo(User.getUser());
    }

    /**
     * Should be used to expose the update method of the ChromeActionBarView.
     */
    void update() {
        // Uses whichever view the activity reports as current; the broadcast receiver calls this
        // method on each top-most-view change.
        updateActionBarItem(mAmazonActivity.getCurrentView());
        if (mActionBarSearchBoxContainer != null) {
            // search icon shouldn't show when blackbelt search suggestion is enabled
            mActionBarSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Makes no change when the chrome manager supplies a root container. Otherwise the first
     * matching case wins: search page, modal, disabled modal, or hidden action bar mode. If none
     * match, visibility is left unchanged, so a bar hidden earlier stays hidden.
     */
    protected void updateActionBarItem(final View currentView) {
        if (null != mChromeExtensionService.getChromeActionBarManager()
                                           .provideChromeRootContainer(mAmazonActivity)) {
            return;
        }
        if (mAmazonActivity instanceof SearchContext || SearchActivityUtils.isSearchPageDisplayed(mAmazonActivity)) {
            if (currentView instanceof SearchEntry) {
                onOrientationChanged(mAmazonActivity, (SearchEntry) currentView);
            } else {
                // When the current view is not itself a search entry, the helper searches inside
                // it; if none is found the bar is made visible and no search bar style is applied.
                SearchEntry searchEntry = ActionBarHelper.findSearchEntryAfterSearchMigration(currentView);
                if (searchEntry != null) {
                    onOrientationChanged(mAmazonActivity, searchEntry);
                } else {
                    setVisibility(VISIBLE);
                }
            }
        } else if (GNOUtils.isModal(mAmazonActivity)) {
            onlyShowHomeLogo();
        } else if (GNOUtils.isDisabledModal(mAmazonActivity)) {
            showAllActionBarItems();
        } else if (mAmazonActivity instanceof ActionBarProvider &&
                ActionBarMode.HIDDEN == ((ActionBarProvider) mAmazonActivity).getCurrentActionBarMode()) {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * On a search page the bar is hidden in landscape or when the lower navigation bar is
     * available, and the search entry is restyled for the orientation; in any other context the
     * bar is made visible. E.g. a search page in portrait with no lower bar gives VISIBLE and the
     * ordinary search bar style.
     */
    void onOrientationChanged(final AmazonActivity context, @Nullable final SearchEntry searchEntry) {
        int visibility = View.VISIBLE;
        if ((context instanceof SearchContext)  || SearchActivityUtils.isSearchPageDisplayed(mAmazonActivity)) {
            boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape || LowerNaviBarHelper.isLowerNaviBarAvailable()) {
               visibility = View.GONE;
            }
            updateSearchBarStyleForOrientationChange(context, searchEntry, isLandscape);
        }
        setVisibility(visibility);
    }

    /**
     * Static, so it reads the skin from the service rather than the cached field. It restyles only
     * when a hidden-bar style exists: landscape uses that style, portrait the ordinary one; a null
     * entry is skipped.
     */
    private static void updateSearchBarStyleForOrientationChange(final AmazonActivity context, @Nullable final SearchEntry searchEntry, boolean isLandscape) {
        final SkinConfigService skinConfigService = ShopKitProvider.getService(SkinConfigService.class);
        final SkinConfig skinConfig = skinConfigService.getSkinConfig();
        if (searchEntry != null && skinConfig.getActionBarHiddenSearchBarStyle().isPresent()) {
            searchEntry.styleSearchBar(context,
                    isLandscape ? skinConfig.getActionBarHiddenSearchBarStyle().get()
                            : skinConfig.getSearchBarStyle());
        }
    }

    /**
     * Swaps the logo for the collapsed home search bar; only these two views change, and
     * hideCollapsedNav undoes exactly this.
     */
    void showCollapsedNav() {
        mActionBarHomeLogo.setVisibility(View.GONE);
        mHomeSearchBar.setVisibility(View.VISIBLE);
    }
    void hideCollapsedNav() {
        mActionBarHomeLogo.setVisibility(View.VISIBLE);
        mHomeSearchBar.setVisibility(View.GONE);
    }


    /**
     * Modal mode hides every control but the logo, adds the skin's modal start padding to the base
     * padding and locks the drawer. E.g. a 16 px base and a 40 px modal dimension give 56 px, and
     * calling it again still gives 56 because the base is fixed.
     */
    protected void onlyShowHomeLogo() {
        int spaceForHorizontalLines = getResources().getDimensionPixelSize(mSkinConfig.getModalActionBarStartPadding());
        mActionBar.setPaddingRelative(mActionBarBaseStartPadding + spaceForHorizontalLines, 0, 0, 0);
        mActionBarBurger.setVisibility(View.GONE);
        mActionBarHomeLogo.setVisibility(View.VISIBLE);
        mActionBarNotificationHubHamburgerBadge.setVisibility(View.GONE);
        mActionBarCart.setVisibility(View.GONE);
        mActionBarVoiceIcon.setVisibility(View.GONE);
        // Hides whichever search control is in use, the inline box or the icon.
        updateActionBarSearch(false);
        mAmazonActivity.getGNODrawer().lock(false);
    }

    /**
     * True only when every control hidden by onlyShowHomeLogo is GONE, the logo is VISIBLE and the
     * drawer is not unlocked; any one of these failing makes it false.
     */
    protected boolean isOnlyShowHomeLogo() {
        return mActionBarHomeLogo.getVisibility() == View.VISIBLE
                && mActionBarBurger.getVisibility() == View.GONE
                && isActionBarSearchHidden()
                && mActionBarNotificationHubHamburgerBadge.getVisibility() == View.GONE
                && mActionBarCart.getVisibility() == View.GONE
                && mActionBarVoiceIcon.getVisibility() == View.GONE
                && !mAmazonActivity.getGNODrawer().isUnlocked();
    }

    /**
     * Reverses onlyShowHomeLogo: restores the base padding, shows the menu, logo, cart and search,
     * re-evaluates the voice icon through its own rules, and unlocks the drawer. The notification
     * badge keeps its current visibility.
     */
    protected void showAllActionBarItems() {
        mActionBar.setPaddingRelative(mActionBarBaseStartPadding, 0, 0, 0);
        mActionBarBurger.setVisibility(View.VISIBLE);
        mActionBarHomeLogo.setVisibility(View.VISIBLE);
        mActionBarCart.setVisibility(View.VISIBLE);
        updateActionBarSearch(true);
        updateActionBarVoiceIcon();
        mAmazonActivity.getGNODrawer().unlock();
    }

    /**
     * Restores what onDetachedFromWindow removed: the receiver if its field is null, and the skin
     * listener if it is not registered, followed by a redraw that picks up any skin change missed
     * while detached. The user listener is added on every attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        User.addUserListener(this);
        if (mTopMostViewChangedReceiver == null) {
            registerTopMostViewReceiver();
        }
        if (!mSkinConfigListenerRegistered) {
            mSkinConfigService.addSkinConfigListener(mSkinConfigListener);
            mSkinConfigListenerRegistered = true;
            updateSkinConfigAndRedraw();
        }
    }

    /**
     * A receiver that is not registered makes unregisterReceiver throw IllegalArgumentException,
     * which is logged here instead of propagating; the field is then nulled so the next attach
     * registers a new receiver.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTopMostViewChangedReceiver != null) {
            try {
                mAmazonActivity.unregisterReceiver(mTopMostViewChangedReceiver);
            } catch (IllegalArgumentException e) {
                DebugUtil.Log.e(TAG, "Can't unregister receiver", e);
            }
        }
        mTopMostViewChangedReceiver = null;
        User.removeUserListener(this);
        mSkinConfigService.removeSkinConfigListener(mSkinConfigListener);
        mSkinConfigListenerRegistered = false;
    }


    /**
     * Skipped when remote fetch is on and the skin provides a configurable brand logo image.
     * Otherwise it picks one of four logo resources from smile mode and whether to show the prime
     * variant, loads it through marketplace resources and sets it on the logo view.
     */
    private void updateActionBarHomeLogo(final User currentUser) {
        if ((!mChromeExtensionService.isRemoteFetchEnabled())
                || (mSkinConfig.getTopNavButtonConfigurableImageRes(SkinConfig.TopNavItemType.BRAND_LOGO_BUTTON) == null)) {
            final Localization localization = ShopKitProvider.getService(Localization.class);
            // A null user, as passed by userSignedOut, leaves every flag false, so the plain logo
            // is chosen.
            final boolean isPrime = currentUser != null ? currentUser.isPrime() : false;
            final boolean isBusiness = currentUser != null ? currentUser.isBusiness() : false;
            final boolean isBusinessPrimeShippingEnabled =
                    currentUser != null ? currentUser.isBusinessPrimeShipping() : false;
            final boolean isBusinessComplimentaryShippingEnabled =
                    currentUser != null ? currentUser.isComplimentaryBusinessShipping() : false;

            // Export mode needs both a localization service and a current marketplace; with either
            // null it counts as false.
            final boolean isExportMode = localization != null
                    && localization.getCurrentMarketplace() != null
                    && EEResolverPublicUtils.isExportMode(localization.getCurrentMarketplace().isInternationalStore());

            // Business users get the prime variant through either shipping flag, other users
            // through isPrime, and no one in export mode. E.g. a business user without prime but
            // with complimentary shipping gets it, while the same flags on a non-business user do
            // not.
            final boolean showPrimeLogo = !isExportMode && (isBusiness ? (isBusinessPrimeShippingEnabled || isBusinessComplimentaryShippingEnabled)
                    : isPrime);

            String resId;
            if (SmileHelper.isSmileModeEnabled()) {
                resId = showPrimeLogo
                        ? mSkinConfig.getSmilePrimeLogoResId()
                        : mSkinConfig.getSmileLogoResId();
            } else {
                resId = showPrimeLogo ? mSkinConfig.getPrimeLogoResId() : mSkinConfig.getLogoResId();
            }

            final MarketplaceResources marketplaceResources = ShopKitProvider.getService(MarketplaceResources.class);
            final Drawable drawable = marketplaceResources.getDrawable(resId, null);

            // With gradient on, the drawable is tinted and the tint color integer is also stored
            // as the logo view's tag; the tag is null whenever gradient is off.
            if (mSkinConfigService.isGradientEnabled()) {
                DrawableCompat.setTint(drawable, this.getResources().getColor(R.color.gradient_appBar_icon_color));
                mActionBarHomeLogo.setTag(getContext().getResources().getColor(R.color.gradient_appBar_icon_color));
            } else {
                // Clear the gradient tint color tag when gradient mode is off.
                mActionBarHomeLogo.setTag(null);
            }
            BitmapUtil.setImageDrawable(mActionBarHomeLogo, drawable);
        }
    }

    /**
     * Each user event redraws the logo with the new user, or with null on sign-out, since prime
     * and business status choose its variant.
     */
    @Override
    public void userSignedIn(User newUser) {
        updateActionBarHomeLogo(newUser);
    }

    @Override
    public void userSignedOut() {
        updateActionBarHomeLogo(null);
    }

    @Override
    public void userUpdated(User updatedUser) {
        updateActionBarHomeLogo(updatedUser);
    }

    /**
     * Only for activities that allow fading and only while the search control is hidden: the icon
     * fades in as the drawer opens, with alpha equal to slideOffset to the seventh power. E.g. an
     * offset of 0.5 gives about 0.008 and 0.9 about 0.48; at offset 0 alpha is reset to 1 and the
     * icon is hidden again.
     */
    @Override
    public void onDrawerSlide(final GNODrawer drawer, float slideOffset) {
        if (mAmazonActivity.isActionBarSearchIconFadeable()) {
            if (isActionBarSearchHidden()) {
                if (slideOffset > 0) {
                    mActionBarSearch.setVisibility(View.VISIBLE);
                    UIUtils.setAlpha(mActionBarSearch, (float) Math.pow(slideOffset, 7.0));
                } else {
                    UIUtils.setAlpha(mActionBarSearch, 1);
                    mActionBarSearch.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDrawerClosed(final GNODrawer drawer) {
        // Hides the icon that was faded in during the slide once the drawer has fully closed.
        if (mAmazonActivity.isActionBarSearchIconFadeable()) {
            mActionBarSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDrawerOpened(final GNODrawer drawer) {
    }

    @Override
    public void onDrawerWillOpen(final GNODrawer drawer) {
    }

    /**
     * Each tap logger sends a ref marker tagged with the activity's content type, then a click
     * event naming the tapped item.
     */
    protected void logRefMarkerForActionBarBurger() {
        AppChromeMetricsLogger.getInstance().logRefMarker("nav_c_m", mAmazonActivity.getContentType(), true);
        logNexusItemId("hamburger");
    }

    protected void logRefMarkerForActionBarSearch() {
        AppChromeMetricsLogger.getInstance().logRefMarker("nav_c_sb", mAmazonActivity.getContentType(), true);
        AppChromeMetricsLogger.getInstance().logNavSearchFocusedMetric(mAmazonActivity);
        logNexusItemId("search_button");
    }

    protected void logRefMarkerForActionBarCart() {
        AppChromeMetricsLogger.getInstance().logRefMarker("nav_c_crt", mAmazonActivity.getContentType(), true);
        logNexusItemId("cart");
    }

    protected void logRefMarkerForActionBarVoice() {
        AppChromeMetricsLogger.getInstance().logRefMarker("nav_c_v", mAmazonActivity.getContentType(), true);
        logNexusItemId("voice");
    }

    /**
     * Builds a click event in the CHROME category with the given item id and passes it to the
     * nexus logger.
     */
    private void logNexusItemId(String itemId) {
        final AppChromeNexusMetricEvent chromeNexusMetricEvent = new AppChromeNexusMetricEvent();
        chromeNexusMetricEvent.putStringMetric(AppNavEventField.CATEGORY_ID, AppChromeNexusMetricsLogger.Category.CHROME.name());
        chromeNexusMetricEvent.putStringMetric(AppNavEventField.ITEM_ID, itemId);
        AppChromeNexusMetricsLogger.getInstance().logMetricsEventClick(chromeNexusMetricEvent);
    }

    /**
     * Checks the action again although the filter already limits it, then refreshes the bar
     * through update.
     */
    private class TopMostViewChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if ("com.amazon.mShop.TopMostViewChangedReceiverIntent".equals(intent
                    .getAction())) {
                update();
            }
        }
    }

    /**
     * Only when black belt is on and action bar suggestions are enabled: inflates the inline
     * search box into mActionBar, anchors it before the action buttons, and on focus hides the
     * menu and home buttons and lets the box wrap its content, restoring both buttons and the
     * fixed width when focus is lost.
     */
    private void setupActionBarSearchBox() {
        if (mSkinConfigService.isBlackBeltEnabled()
                && SearchActivityUtils.isActionBarSearchSuggestionEnabled(mAmazonActivity) ) {
            inflate(mAmazonActivity, R.layout.rs_action_bar_search_entry_container, mActionBar);
            mActionBarSearchBoxContainer = findViewById(R.id.action_bar_search_entry_container);
            final RelativeLayout.LayoutParams actionBarSearchBoxContainerLayoutParams =
                    (RelativeLayout.LayoutParams) mActionBarSearchBoxContainer.getLayoutParams();
            // The rule changes the params object in place, so requestLayout is needed for the new
            // position to take effect; the focus listener below mutates this same captured object.
            actionBarSearchBoxContainerLayoutParams.addRule(RelativeLayout.START_OF,
                    R.id.chrome_action_bar_actions);
            mActionBar.requestLayout();

            mActionBarSearchBoxContainer.getSearchEntry().setListener((v, hasFocus) -> {
                if (hasFocus) {
                    mActionBarBurger.setVisibility(GONE);
                    mActionBarHome.setVisibility(GONE);
                    actionBarSearchBoxContainerLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    mActionBarBurger.setVisibility(VISIBLE);
                    mActionBarHome.setVisibility(VISIBLE);
                    actionBarSearchBoxContainerLayoutParams.width = getResources().getDimensionPixelSize(
                            R.dimen.blackbelt_action_bar_search_box_width);
                }
                mActionBar.requestLayout();
            });
            // On a search page or a search results web page the box is filled with the previous
            // search term; an empty or null term leaves it blank.
            if (mActionBarSearchBoxContainer != null && isFromSearchActivity()) {
                String keyword = SearchActivityUtils.getPreviousSearchTerm();
                if (!TextUtils.isEmpty(keyword)) {
                    mActionBarSearchBoxContainer.getSearchEntry().setKeywords(keyword);
                }
            }
        }
    }

    /**
     * Unlike updateActionBarSearch, this does nothing while the inline box exists, so the icon
     * cannot be shown next to the box through it.
     */
    protected void updateSearchIcon(boolean visible) {
        if (mActionBarSearchBoxContainer == null) {
            mActionBarSearch.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Targets the inline box when it exists, otherwise the search icon.
     */
    private void updateActionBarSearch(boolean visible) {
        if (mActionBarSearchBoxContainer != null) {
            mActionBarSearchBoxContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            mActionBarSearch.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Checks the same control that updateActionBarSearch would change.
     */
    private boolean isActionBarSearchHidden() {
        return mActionBarSearchBoxContainer != null ? mActionBarSearchBoxContainer.getVisibility() == View.GONE : mActionBarSearch.getVisibility() == View.GONE;
    }

    /**
     * Replaces the weak reference; passing null means later search taps start with no scoped
     * search.
     */
    protected void updateScopedSearch(final ScopedSearch scopedSearch) {
        mScopedSearch = new WeakReference<>(scopedSearch);
    }

    /**
     * Applies the skin's status bar color on Lollipop and later, only when the skin sets one. On M
     * and later a "dark" style adds the light-status-bar flag, which draws dark icons, and any
     * other style sets the system UI flags to 0, clearing every flag and not only that one.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setCustomStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Optional<Integer> statusBarColor = mSkinConfig.getStatusBarColor();
            if (statusBarColor.isPresent()) {
                Window window = activity.getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && "dark".equals(mSkinConfig.getStatusBarStyle())) {
                    View decor = window.getDecorView();
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decor = window.getDecorView();
                    // Reset the system UI flags.
                    decor.setSystemUiVisibility(0);
                }
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally set the statusbar color
                window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColor.get()));
            }
        }
    }

    /**
     * True for a search context or a displayed search page; otherwise true only for a web context
     * whose URL contains "ref=sr_". A null URL or a non-web context gives false.
     */
    private boolean isFromSearchActivity() {
        if (getContext() instanceof SearchContext || SearchActivityUtils.isSearchPageDisplayed(mAmazonActivity)) {
            return true;
        } else if (!WebUtils.isWebContext(getContext())) {
            return false;
        }
        // The context is cast only after isWebContext has passed; getUrl is called twice, once for
        // the null check and once for contains.
        if ((((MShopWebMigrationContext) getContext()).getUrl() != null) && (((MShopWebMigrationContext) getContext()).getUrl()).contains("ref=sr_")) {
            return true;
        }
        return false;
    }

}
