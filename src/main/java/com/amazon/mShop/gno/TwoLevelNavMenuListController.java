/*
 * Drives a drawer menu with two panels: a first-level list and a second-level list that slides in
 * when an item without a URI is tapped. buildMenu finds the views and wires the back button,
 * second-level clicks, the legal-info tap counter and drawer-close handling, then asks
 * NavMenuRDCManager for pages and registers for later updates. Every click goes through
 * navigateWithItem, which tells listeners, logs metrics, and then either closes the drawer and
 * opens the item's URI or calls drillDownTo. drillDownTo fills a second-level RDCItemAdapter from
 * the page keyed by the item's id and swaps the panels, and goBack reverses it. The current
 * second-level item and its adapter are static, so they outlive a controller instance.
 */
package com.amazon.mShop.gno;

import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.about.AppInfoUtil;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.actionBar.AppChromeNexusMetricEvent;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.ChromeComponentProvider;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.promoslot.promov2.PromoSlotUtil;
import com.amazon.mShop.menu.platform.NavMenuRDCManager;
import com.amazon.mShop.menu.platform.events.EventDispatcher;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.metrics.AppNavEventField;
import com.amazon.mShop.metrics.AppXLogMetrics;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.navigation.NavigationService;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigHelper;
import com.amazon.mShop.skin.SkinConfigListener;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * The controller of two levels navigation menu list in GNO. This controllers is in charge
 * of initialization, click handling and menu list view update
 */
public class TwoLevelNavMenuListController extends NavMenuListController
        implements AmazonActivity.OnConfigurationChangedListener, NavMenuRDCManager.Listener {
    // second level menu
    private View mSecondLevelMenu;
    // RDC item whose sub menu is shown in the second level menu
    private static Optional<Item> sRDCCurrentSecondLevelDrawerItem = Optional.absent();
    /**
     * Adapter for the second-level list, kept in step with sRDCCurrentSecondLevelDrawerItem:
     * drillDownTo replaces both together, and only when a different item is opened.
     */
    private static Optional<RDCItemAdapter> sRDCSecondLevelAdapter = Optional.absent();
    /**
     * Static because logMenuItemClickMetric is static and cannot reach the instance field
     * mLogMetricsUtil.
     */
    private static AppXLogMetrics appXLogMetrics = LogMetricsUtil.getInstance();

    private View mFirstLevelMenu;

    private TextView mLegalInfoTextView;

    private ViewGroup mMenuContainer;

    private ListView mSecondLevelListView;

    //two level nav variables
    private View mGoBackButton;

    private TextView mHeaderText;

    private GNOAvatarView mAvatarView;

    /**
     * Content type captured once in buildMenu and sent with the "nav_m_bk" ref marker when going
     * back.
     */
    private String mCurrentContentType;

    /**
     * Shared by all instances and never reset, so the app-info screen opens on the 5th, 10th, 15th
     * tap and so on, counted across controllers.
     */
    private static int sSecretEggClickTimes = 0;

    NavigationService mNavigationService = NavigationService.INSTANCE;

    LogMetricsUtil mLogMetricsUtil = LogMetricsUtil.getInstance();

    private SkinConfigService mSkinConfigService;

    /**
     * Registers for configuration and skin changes here; destroy removes both, so every
     * constructed controller must be destroyed.
     */
    public TwoLevelNavMenuListController(final AmazonActivity activity,
                                         final ViewGroup parentView, final GNODrawer gnoDrawer) {
        super(activity, parentView, gnoDrawer);
        mAmazonActivity.registerConfigChangedListener(this);
        mSkinConfigService = ShopKitProvider.getService(SkinConfigService.class);
        mSkinConfigService.addSkinConfigListener(mSkinConfigListener);
    }

    /**
     * Calls the superclass first, then looks up the views under mParentView; goBack, drillDownTo
     * and the listeners all read these fields, so they assume buildMenu has already run.
     */
    @Override
    public void buildMenu() {
        super.buildMenu();

        mMenuContainer = (ViewGroup) mParentView.findViewById(R.id.gno_menu_container);

        mFirstLevelMenu = mMenuContainer.findViewById(R.id.gno_menu_first_level);

        mSecondLevelMenu = mMenuContainer.findViewById(R.id.gno_menu_second_level);
        mGoBackButton = mSecondLevelMenu.findViewById(R.id.gno_go_back_button);

        mHeaderText = (TextView) mSecondLevelMenu.findViewById(R.id.gno_second_level_header);

        mSecondLevelListView = (ListView) mMenuContainer.findViewById(R.id.gno_second_level_drawer_list);

        mAvatarView = (GNOAvatarView) mMenuContainer.findViewById(R.id.gno_avatar_view);

        // Disabling the button makes further taps do nothing until drillDownTo enables it again;
        // goBack also returns early once the second level is already GONE.
        mGoBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwoLevelNavMenuListController.this.goBack(true);
                // Disable clicking for a while to avoid user clicking too fast,
                // causing two level menu to mess up.
                mGoBackButton.setEnabled(false);
            }
        });

        // Closing the drawer resets to the first level without animation, so it reopens on the top
        // list; goBack then skips its metrics because the drawer is closed.
        mGNODrawer.addListener(new SimpleGNODrawerListener() {
            @Override
            public void onDrawerClosed(final GNODrawer gnoDrawer) {
                TwoLevelNavMenuListController.this.goBack(false);
            }
        });

        // Back-indicator colour comes from the current skin; mSkinConfigListener repeats this when
        // the skin changes.
        View indicatorView = mGoBackButton.findViewById(R.id.menu_indicator);
        int color = mSkinConfigService.getSkinConfig().getSubMenuBackIndicatorColor();
        indicatorView.setBackgroundColor(ContextCompat.getColor(mAmazonActivity, color));

        // Second-level rows may be Section headers as well as Items; only Item rows navigate, and
        // nothing happens when there is no top-most activity.
        mSecondLevelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                AmazonActivity activity = AmazonActivity.getTopMostBaseActivity();
                if (activity == null) {
                    return;
                }

                Object rdcItem = parent.getItemAtPosition(position);
                if (rdcItem instanceof Item) {
                    navigateWithItem((Item)rdcItem);
                }
            }
        });
        mLegalInfoTextView = (TextView) mParentView.findViewById(R.id.gno_version_info);

        // Version and build info shown on one line, separated by a tab.
        mLegalInfoTextView.setText(String.format("%s\t%s", AppInfoUtil.getVersionInfo(mAmazonActivity), AppInfoUtil.getBuildInfo(mAmazonActivity)));
        mLegalInfoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ++sSecretEggClickTimes;
                // Only fires when the running count is a multiple of 5, e.g. counts 5 and 10 open
                // the screen, 6 through 9 do nothing.
                if (sSecretEggClickTimes % 5 == 0) {
                    Map<String, Boolean> data = new HashMap<String, Boolean>();
                    // The resolved marketplace string is used as the map key, with true as its
                    // value, in the data passed to the app-info target.
                    String showEasterEgg = ShopKitProvider.getService(MarketplaceResources.class).getString("com.amazon.mShop.android.lib:string/showEasterEgg");
                    data.put(showEasterEgg, true);
                    AppNavigator.navigate(mAmazonActivity, AppNavigator.Target.app_info, data);
                }
            }
        });

        mCurrentContentType = mAmazonActivity.getContentType();
        // an empty touch listener to prevent click events fall through to background
        mMenuContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // To absorb event so that it doesn't fall through to view behind.
                return true;
            }
        });

        // A null map logs "rdc_null_pages"; an empty map, or a non-empty one lacking "root", logs
        // "rdc_empty_pages"; in those cases the menu is left as it was.
        NavMenuRDCManager.getInstance().getMenuData(new NavMenuRDCManager.GetMenuDataListener() {
            @Override
            public void onGetMenuData(final Map<String, Page> idPageMap) {
                if (idPageMap == null || idPageMap.size() == 0
                        || !idPageMap.containsKey("root")) {
                    String refMarker = (idPageMap == null ? "rdc_null_pages" : "rdc_empty_pages");
                    AppChromeMetricsLogger.getInstance().logRefMarker(refMarker);
                    return;
                }
                updateWithPages(idPageMap);
            }
        });
        // Later page updates arrive through menuUpdated; this listener is removed in destroy.
        NavMenuRDCManager.getInstance().addListener(this);
        // Logs impressions for every list this controller shows; see
        // MultiLevelMenuLoggingListener.
        addListener(new MultiLevelMenuLoggingListener());
    }

    /**
     * Listeners are told and metrics logged before the choice is made, so both leaf items and
     * submenu items are counted as clicks.
     */
    @Override
    protected void navigateWithItem(Item item) {
        final AmazonActivity activity = AmazonActivity.getTopMostBaseActivity();
        if (activity == null) {
            return;
        }

        for (NavMenuListener listener : mListeners) {
            listener.onItemClicked(mAmazonActivity, item);
        }

        logMenuItemClickMetric(item, activity);

        if (item.getUri() != null) {
            // Leaving the menu for a page resets sticky mode.
            SkinConfigHelper.deactivateStickyMode();
            // Navigation runs inside the Runnable handed to closeDrawerAndExecute;
            // shouldPushBlankPageForMenuItem supplies the first argument from the item id.
            activity.closeDrawerAndExecute(shouldPushBlankPageForMenuItem(item.getItemId()), new Runnable() {
                @Override
                public void run() {
                    mNavigationService.navigateByUrl(activity, item.getUri(), item.getData());
                }
            });
        } else {
            drillDownTo(item, true);
        }
    }

    @Override
    public void destroy() {
        NavMenuRDCManager.getInstance().removeListener(this);
        mAmazonActivity.unregisterConfigChangedListener(this);
        mSkinConfigService.removeSkinConfigListener(mSkinConfigListener);
        super.destroy();
    }

    /**
     * Requests a menu update before the drawer opens.
     */
    @Override
    public void notifyBeforeOpened() {
        // Asks MenuDataService for a refresh tagged "AppNav" each time the drawer is about to
        // open; the result comes back through menuUpdated.
        super.notifyBeforeOpened();
        MenuDataService menuDataService = ShopKitProvider.getService(MenuDataService.class);
        menuDataService.requestMenuUpdate("AppNav");
    }

    /**
     * Ref marker is prefixed, e.g. "abc" is logged as "nav_m_abc", and skipped when null or empty.
     * csPromo items go to the two promo-slot loggers; any other type gets a Nexus click event with
     * category UNDEFINED, item id, source and both positions. The item type must be non-null.
     */
    public static void logMenuItemClickMetric(Item item, AmazonActivity activity) {
        String refMarker = item.getRefmarker();

        if (!StringUtils.isEmpty(refMarker)) {
            appXLogMetrics.logRefMarker("nav_m_" + refMarker,
                    activity.getContentType(), true, item.getLinkParameters());
        }

        if (item.getItemType().equals("csPromo")) {
            PromoSlotUtil.logNexusPromoSlotClick(item);
            PromoSlotUtil.logAmabotPromoSlotClick(item);
        } else {
            AppChromeNexusMetricEvent event = new AppChromeNexusMetricEvent();
            event.putStringMetric(AppNavEventField.CATEGORY_ID,
                    AppChromeNexusMetricsLogger.Category.UNDEFINED.name());
            event.putStringMetric(AppNavEventField.ITEM_ID, item.getItemId());
            event.putStringMetric(AppNavEventField.SOURCE, item.getSource());
            event.putIntMetric(AppNavEventField.POSITION, item.getAbsolutePosition());
            event.putIntMetric(AppNavEventField.RELATIVE_POSITION, item.getRelativePosition());
            AppChromeNexusMetricsLogger.getInstance().logMetricsEventClick(event);
        }
    }

    /**
     * Does nothing if the second level is already hidden. Views switch back immediately; animation
     * only when requested.
     */
    private void goBack(final boolean animate) {
        if (mSecondLevelMenu.getVisibility() == View.GONE) {
            return;
        }
        mSecondLevelMenu.setVisibility(View.GONE);
        mFirstLevelMenu.setVisibility(View.VISIBLE);
        mMenuContainer.bringChildToFront(mFirstLevelMenu);

        if (animate) {
            mFirstLevelMenu.requestFocus();
            Animation exitRightAnim = getExitRightAnimation();
            mSecondLevelMenu.startAnimation(exitRightAnim);

            Animation enterLeftAnimation = getEnterLeftAnimation();
            mFirstLevelMenu.startAnimation(enterLeftAnimation);
        }

        // On the drawer-close path the drawer is already closed, so only the view reset happens
        // and no back metric or listener callbacks fire.
        if (mGNODrawer.isClosed()) {
            return;
        }

        AppChromeMetricsLogger.getInstance().logRefMarker("nav_m_bk", mCurrentContentType, true);
        for (NavMenuListener listener : mListeners) {
            if (sRDCCurrentSecondLevelDrawerItem.isPresent()) {
                listener.onGoingBackRDC(mGNODrawer, sRDCCurrentSecondLevelDrawerItem.get());
            }
            // sRDCItemAdapter holds the first level items.
            listener.onItemsShownRDC(mGNODrawer, sRDCItemAdapter.getVisibleItemList(), false);
        }
        // Add back menu dismissed notification to platform dispatcher
        if (sRDCCurrentSecondLevelDrawerItem.isPresent() && sMenuPages != null) {
            EventDispatcher.getInstance().getPlatformDispatcher().onMenuDismissed(sMenuPages, sRDCCurrentSecondLevelDrawerItem.get().getItemId());
        }
    }

    /**
     * Fades out while sliding right by the first-level width over 200 ms.
     */
    private Animation getExitRightAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(200L);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addAnimation(new AlphaAnimation(1, 0));

        animationSet.addAnimation(new TranslateAnimation(0,
                getAnimationTranslationAmount(), 0, 0));
        return animationSet;
    }

    /**
     * Slides in from the left by the first-level width over 200 ms, without a fade.
     */
    private Animation getEnterLeftAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addAnimation(new TranslateAnimation(-getAnimationTranslationAmount(), 0, 0, 0));
        animationSet.setDuration(200L);

        return animationSet;
    }

    /**
     * True for every id except "so" and "beta_upd"; id must be non-null or equals throws.
     */
    private boolean shouldPushBlankPageForMenuItem(String id) {
        return !id.equals("so") && !id.equals("beta_upd");
    }

    /**
     *
     * @param item know the item clicked, which might have rdc sub menu data
     * @param animate animate it or not
     */
    private void drillDownTo(final @Nonnull Item item, final boolean animate) {
        // Does nothing until pages are loaded. A new adapter is built only for a different item,
        // compared by identity, so an equal item from a refreshed page map builds a fresh one. If
        // no page has the item's id, the new adapter's mPage is still null, so setItems(null)
        // returns at its first check and the list stays empty.
        if (sMenuPages == null) {
            return;
        }
        Map<String, Page> pageMap = sMenuPages;
        // Reuse the cached adapter when drilling down into the same item again.
        if (!sRDCCurrentSecondLevelDrawerItem.isPresent() || item != sRDCCurrentSecondLevelDrawerItem.get()) {
            sRDCCurrentSecondLevelDrawerItem = Optional.of(item);
            sRDCSecondLevelAdapter = Optional.of(ChromeComponentProvider.getComponent().createRDCItemAdapter());
            sRDCSecondLevelAdapter.get().setItems(pageMap.get(item.getItemId()));
        }

        RDCItemAdapter secondLevelAdapter = sRDCSecondLevelAdapter.get();

        Item currentSRDCItem = sRDCCurrentSecondLevelDrawerItem.get();
        mGoBackButton.setEnabled(true);
        mSecondLevelListView.setAdapter(secondLevelAdapter);
        // Legal info is only shown in the settings menu.
        if (!currentSRDCItem.getItemId().equals("set")) {
            mLegalInfoTextView.setVisibility(View.GONE);
        } else {
            mLegalInfoTextView.setVisibility(View.VISIBLE);
        }
        String headerText = item.getSubMenuTitle();
        mHeaderText.setText(headerText);
        mSecondLevelListView.requestFocus();

        // The first level always slides out, even when animate is false; only the second level's
        // entrance depends on the flag.
        Animation exitLeftAnimation = getExitLeftAnimation();
        mFirstLevelMenu.startAnimation(exitLeftAnimation);
        mFirstLevelMenu.setVisibility(View.GONE);
        mSecondLevelMenu.setVisibility(View.VISIBLE);

        if (animate) {
            Animation enterRightAnimation = getEnterRightAnimation();
            mSecondLevelMenu.startAnimation(enterRightAnimation);
        }
        mMenuContainer.bringChildToFront(mSecondLevelMenu);
        // Listeners hear of the submenu entry and then get the second-level visible items with
        // isDrilledDown true.
        for (NavMenuListener listener : mListeners) {
            listener.onEnteringSubMenuRDC(mGNODrawer, item);
            listener.onItemsShownRDC(mGNODrawer, secondLevelAdapter.getVisibleItemList(), true);
        }
        if (mSecondLevelListView != null) {
            // Pairs with the onMenuDismissed call in goBack, both keyed by the current
            // second-level item's id.
            if (sRDCCurrentSecondLevelDrawerItem.isPresent() && sMenuPages != null) {
                // Add second level menu shown notification to platform dispatcher
                EventDispatcher.getInstance().getPlatformDispatcher().onMenuShown(sMenuPages, sRDCCurrentSecondLevelDrawerItem.get().getItemId());
            }
        }
        // Notify page as displayed.
        secondLevelAdapter.notifyPageDisplayed();

    }

    /**
     * Width of the first-level panel in pixels; before layout getWidth returns 0, so the slides
     * then do not move.
     */
    private int getAnimationTranslationAmount() {
        int width = mFirstLevelMenu.getWidth();
        return width;
    }

    /**
     * Slides left by the panel width over 200 ms, without a fade.
     */
    private Animation getExitLeftAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(200L);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addAnimation(new TranslateAnimation(0,
                -getAnimationTranslationAmount(), 0, 0));

        return animationSet;
    }

    /**
     * Fades in while sliding from the right edge to its place over 200 ms.
     */
    private Animation getEnterRightAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addAnimation(new AlphaAnimation(0, 1));
        animationSet.addAnimation(new TranslateAnimation(getAnimationTranslationAmount(), 0, 0,
                0));
        animationSet.setDuration(200L);

        return animationSet;
    }

    /**
     * Passes the map on unchecked, possibly null, unlike the initial fetch in buildMenu, which
     * filters out null, empty and root-less maps.
     */
    @Override
    public void menuUpdated(@Nullable Map<String, Page> idPageMap) {
        updateWithPages(idPageMap);
    }

    /**
     * Applies to whichever submenu is open, so rotating to portrait shows legal info even outside
     * "set".
     */
    @Override
    public void handleConfigurationChanged(Configuration newConfiguration) {
        //Only show legalInfo in portrait mode.
        if (newConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLegalInfoTextView.setVisibility(View.VISIBLE);
        } else {
            mLegalInfoTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Drill down to the SBD item, if there is one, and open the drawer.
     */
    @Override
    public boolean navigateToSBD() {
        // Drills into sItemSbd without animation, then opens the drawer; returns false and does
        // nothing when there is no such item.
        if (sItemSbd != null) {
            drillDownTo(sItemSbd, false);
            mGNODrawer.open();
            return true;
        }
        return false;
    }

    /**
     * Logs a greeting impression when going back and item impressions for each list shown; submenu
     * entry and clicks are ignored.
     */
    private class MultiLevelMenuLoggingListener implements NavMenuListener {
        @Override
        public void onEnteringSubMenuRDC(GNODrawer gnoDrawer, Item rdcSecondLevelItem) {
            // do nothing
        }

        @Override
        public void onGoingBackRDC(GNODrawer gnoDrawer, Item item) {
            mLogMetricsUtil.logNexusGreetingImpression();
        }

        /**
         * Log impressions of the shown items.
         * @param items items currently shown
         */
        @Override
        public void onItemsShownRDC(GNODrawer gnoDrawer, List<Item> items, boolean isDrilledDown) {
            mLogMetricsUtil.logImpressionMetricsRDC(items);
        }

        @Override
        public void onItemClicked(AmazonActivity amazonActivity, Item item) {
            // do nothing
        }
    }

    /**
     * Field initializers run before the constructor body, so this is non-null when the constructor
     * registers it; it reads mGoBackButton, which is set only in buildMenu.
     */
    private SkinConfigListener mSkinConfigListener = new SkinConfigListener() {
        @Override
        public void skinConfigChanged(SkinConfig skinConfig) {
            View indicatorView = mGoBackButton.findViewById(R.id.menu_indicator);
            int color = skinConfig.getSubMenuBackIndicatorColor();
            indicatorView.setBackgroundColor(ContextCompat.getColor(mAmazonActivity, color));
        }
    };
}
