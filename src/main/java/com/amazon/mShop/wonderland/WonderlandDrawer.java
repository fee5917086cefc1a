/*
 * Wraps an inflated DrawerLayout hosting a Wonderland view pager behind the GNODrawer contract.
 * The factory builds an instance only outside export mode and when the weblab check passes. The
 * pager comes from one of two places: it is looked up in the layout directly, or it is supplied
 * later through the static field and onViewPagerFragmentCreated when the fragment layout is used.
 * Opening runs through openInternal, and closing is driven by pager dismissal, whose callback
 * closes and unlocks the drawer before notifying listeners. Lock mode acts as a gate: open and
 * toggle act only while unlocked, and the drawer locks itself once it opens.
 */
package com.amazon.mShop.wonderland;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.SimpleDrawerListener;
import android.support.v4.widget.ExtDrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger.Category;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger.MetricType;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.gno.GNODrawer;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.gno.MultiLevelMenuDrawerListener;
import com.amazon.mShop.gno.NavMenuListController;
import com.amazon.mShop.gno.SimpleGNODrawerListener;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigListener;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.util.ListenerUtils;
import com.amazon.mShop.util.LocalizationUtil;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.util.function.Consumer;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class WonderlandDrawer implements GNODrawer,
        FragmentWonderlandViewPager.ViewPagerFragmentEventListener,
        WonderlandViewPager.WonderlandViewPagerEventListener {
    /**
     * Shared across all instances and holds the last pager passed to setStaticWonderlandViewPager;
     * only the fragment path reads it, in onViewPagerFragmentCreated.
     */
    private static WonderlandViewPager mStaticWonderlandViewPager;
    private ExtDrawerLayout mDrawer;
    private WonderlandViewPager mWonderlandViewPager;
    private View mDrawerBackgroundGradient;
    private AmazonActivity mAmazonActivity;
    private NavMenuListController mNavMenuListController;
    /**
     * Holds at most one pending action from closeAndExecute; InternalDrawerListener runs it once
     * after the drawer closes and then clears it.
     */
    private Runnable mOnCloseRunnable;
    private WonderlandGNOAvatarView mAvatarView;
    WonderlandDataManager mWonderlandDataManager = WonderlandDataManager.getInstance();
    private SkinConfigService mSkinConfigService;
    LogMetricsUtil mLogMetricsUtil = LogMetricsUtil.getInstance();
    /**
     * A copy-on-write set lets listeners be added or removed while a notification loop iterates
     * it, and adding the same listener twice keeps a single entry.
     */
    private Set<GNODrawerListener> mListeners = new CopyOnWriteArraySet<>();

    // Skin changed listener
    private SkinConfigListener mSkinConfigListener = new SkinConfigListener() {
        @Override
        public void skinConfigChanged(SkinConfig skinConfig) {
            applySkinResources();
        }
    };

    /*
     * Returns null in export mode or when the Wonderland weblab is not triggered.
     */
    public static WonderlandDrawer getDrawerIfAvailable(AmazonActivity amazonActivity) {
        final Localization localization = ShopKitProvider.getService(Localization.class);
        Marketplace currentMarketplace =  localization.getCurrentMarketplace();

        // A null marketplace skips the export check and falls through to the weblab check.
        if(currentMarketplace != null  &&
                EEResolverPublicUtils.isExportMode(currentMarketplace.isInternationalStore())) {
            return null;
        }

        if (WonderlandWeblabUtils.checkWeblabAndTrigger()) {
            return new WonderlandDrawer(amazonActivity);
        } else {
            // Indicating that weblab is not triggered.
            LogMetricsUtil.getInstance().logMetrics(WonderlandEvent.WND_WEBLAB,
                    MetricType.UNDEFINED, Category.MAIN_MENU);
            return null;
        }
    }

    /**
     * The skin service must be fetched before initDrawer, because initDrawer calls
     * applySkinResources, which reads it; destroy removes the skin listener registered here.
     */
    private WonderlandDrawer(AmazonActivity amazonActivity) {
        mAmazonActivity = amazonActivity;
        mSkinConfigService = ShopKitProvider.getService(SkinConfigService.class);

        initDrawer();

        // Add listener to listen to skin changed event
        mSkinConfigService.addSkinConfigListener(mSkinConfigListener);
    }

    /**
     * Initialize the drawer
     */
    private void initDrawer() {
        // Both conditions must hold for the fragment-hosted layout; otherwise the pager is
        // embedded directly in the drawer layout.
        boolean useViewPager = FragmentWonderlandViewPager.weblabEnabled() &&
                               WebUtils.isWebContext(mAmazonActivity);
        int layoutId = useViewPager ? R.layout.wnd_drawer_fragment_viewpager
                                    : R.layout.wonderland_drawer;
        // Inflated with no parent; applyGNODrawer later swaps the caller's content into it and
        // returns it as the view to attach.
        mDrawer = (ExtDrawerLayout)View.inflate(mAmazonActivity, layoutId, null);
        mDrawer.setScrimColor(Color.TRANSPARENT);
        mDrawer.addDrawerListener(new SimpleDrawerListener() {
            // Set when a user drag starts and cleared when the drawer finishes opening, so the
            // slide alpha and the extra will-open notification happen only for drags; programmatic
            // opens already notify in openInternal.
            boolean isDragging;
            @Override
            public void onDrawerStateChanged(int newState) {
                if (DrawerLayout.STATE_DRAGGING == newState) {
                    mWonderlandViewPager.translateAndHideWonderlandCards(View.GONE);
                    isDragging = true;
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The cast relies on the inflated layout root being a WonderlandDrawerLayout.
                if (isDragging) { // Only change the alpha value when user is doing the dragging
                    ((WonderlandDrawerLayout)mDrawer).animateDrawerBackgroundWithAlpha(slideOffset);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (isDragging) {
                    isDragging = false;
                    notifyDrawerWillOpen();
                    mWonderlandViewPager.onViewWillAppearAfterDragging();
                }
                // Runs for every completed open, whether dragged or programmatic; since isOpen is
                // true here, the drawer is locked open until onWonderlandPagerDismissed unlocks
                // it.
                lock();
            }
        });

        // Setup wonderland view pager for the drawer
        if (useViewPager) {
            // On this path mWonderlandViewPager stays unset here; the committed fragment
            // transaction is scheduled rather than run immediately, and the pager is assigned
            // later in onViewPagerFragmentCreated.
            FragmentWonderlandViewPager wonderlandFragment =
                    FragmentWonderlandViewPager.getInstance();
            FragmentManager fragmentManager = mAmazonActivity.getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.fragment_viewpager_container,
                    wonderlandFragment).commit();
            wonderlandFragment.setListener(this);
        } else {
            mWonderlandViewPager = (WonderlandViewPager)mDrawer.findViewById(R.id.wnd_view_pager);
            WonderlandPagerAdapter viewPagerAdapter =
                    new WonderlandPagerAdapter(mAmazonActivity.getSupportFragmentManager(),
                            mWonderlandDataManager);
            mWonderlandViewPager.setAdapter(viewPagerAdapter);
            setUpNevMenuEvents();
            rotateViewPagerIfRtl();
        }

        // Setup background gradient view
        mDrawerBackgroundGradient = mDrawer.findViewById(R.id.left_drawer_background);

        // Apply skin resources
        applySkinResources();

        // Registered through addListener, so it is notified from the same set, in the same passes,
        // as external listeners.
        addListener(new InternalDrawerListener());

        mDrawer.setDrawerShadow(R.drawable.gno_drawer_shadow, Gravity.START);
    }

    @Override
    public void onViewPagerFragmentCreated() {
        // Relies on setStaticWonderlandViewPager having been called before this callback, since
        // header and pager wiring follow immediately.
        mWonderlandViewPager = mStaticWonderlandViewPager;
        setUpNevMenuEvents();
        rotateViewPagerIfRtl();
    }

    /**
     * Registering this as a pager listener is what delivers onWonderlandPagerDismissed and
     * onWonderlandPagerOpened, which drive closing and open notifications.
     */
    private void setUpNevMenuEvents() {
        setUpHeaderEvents();
        mWonderlandViewPager.addWonderlandViewPagerEventListeners(this);
    }

    private void rotateViewPagerIfRtl() {
        if (LocalizationUtil.isRtl(mAmazonActivity)) {
            // Mirrors the pager 180 degrees about the Y axis for right-to-left locales.
            mWonderlandViewPager.setRotationY(180);
        }
    }

    /**
     * Setup the header view and related events.
     */
    private void setUpHeaderEvents() {
        // Set up avatar view event
        mAvatarView = (WonderlandGNOAvatarView)mDrawer.findViewById(R.id.gno_avatar_view);

        // Both header controls dismiss the pager with the same flag and differ only in the event
        // logged: WND_CLOSE_OUT_X here, WND_CLOSE_X below, each logged in lower case through the
        // enum's toString.
        mDrawer.findViewById(R.id.wnd_header_closing_view).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mLogMetricsUtil.logMetrics(WonderlandEvent.WND_CLOSE_OUT_X.toString(),
                        MetricType.CLOSED, Category.MAIN_MENU);
                mWonderlandViewPager.dismissViewPager(true);
            }
        });

        MarketplaceResources marketplaceResources = ShopKitProvider.getService(MarketplaceResources.class);
        mDrawer.findViewById(R.id.wnd_header_close_button).setContentDescription(marketplaceResources.getString("com.amazon.mShop.chrome:string/gno_close_menu"));
        // Set up close button event
        mDrawer.findViewById(R.id.wnd_header_close_button).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mLogMetricsUtil.logMetrics(WonderlandEvent.WND_CLOSE_X.toString(), MetricType.CLOSED,
                                           Category.MAIN_MENU);
                mWonderlandViewPager.dismissViewPager(true);
            }
        });
    }

    /**
     * Skips the update when the inflated layout has no left_drawer_background view; otherwise the
     * gradient follows the current skin, including after skin changes.
     */
    private void applySkinResources() {
        // Apply background gradient
        if (mDrawerBackgroundGradient != null) {
            mDrawerBackgroundGradient.setBackgroundResource(mSkinConfigService
                    .getSkinConfig().getWonderlandGradientResId());
            mDrawerBackgroundGradient.invalidate();
        }
    }

    @Override
    public void close() {
        // Closing goes through the pager rather than the DrawerLayout; the drawer itself closes in
        // onWonderlandPagerDismissed. This passes false, whereas the header buttons pass true.
        if (isOpen()) {
            mWonderlandViewPager.dismissViewPager(false);
        }
    }

    @Override
    public void open() {
        if (isUnlocked()) {
            // The lock check happens once, before posting, so the deferred openInternal runs even
            // if the lock mode changes in between; both branches end in openInternal.
            if (mWonderlandDataManager.processWeblabTreatments()) {
                // Open on a later pass of the main looper
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        openInternal();
                    }
                });
            } else {
                openInternal();
            }
        }
    }

    /**
     * Listeners are notified first, then the pager and avatar are prepared, and the drawer opens
     * without animation; the DrawerLayout open callback then locks it. mAvatarView is set in
     * setUpHeaderEvents, so the pager wiring must already have run.
     */
    private void openInternal() {
        notifyDrawerWillOpen();
        mWonderlandViewPager.onViewWillAppear();
        mAvatarView.onViewWillAppear();
        mDrawer.openDrawer(Gravity.START, false);
    }

    @Override
    public void onWonderlandPagerDismissed() {
        // Unlocking before notifying means a pending close runnable that calls open or toggle sees
        // the drawer as unlocked.
        mDrawer.closeDrawer(Gravity.START, false);
        unlock();
        notifyDrawerClosed();
    }

    @Override
    public void onWonderlandPagerOpened() {
        // InternalDrawerListener receives this and records the open time later used for the
        // session-time metric.
        notifyDrawerOpened();
    }

    public WonderlandViewPager getWonderlandViewPager() {
        return mWonderlandViewPager;
    }

    public static WonderlandViewPager getStaticWonderlandViewPager() {
        return mStaticWonderlandViewPager;
    }

    public static void setStaticWonderlandViewPager(WonderlandViewPager staticPagerFragment) {
        mStaticWonderlandViewPager = staticPagerFragment;
    }

    @Override
    public boolean navigateToSBD() {
        if(getNavMenuListController() != null) {
            return getNavMenuListController().navigateToSBD();
        } else {
            return false;
        }
    }

    /**
     * @return the mNavMenuListController
     */
    public NavMenuListController getNavMenuListController() {
        return mNavMenuListController;
    }

    /**
     * @param navMenuListController the mNavMenuListController to set
     */
    public void setNavMenuListController(NavMenuListController navMenuListController) {
        // The previous controller is dropped from the listener set before the new one is added, so
        // only one controller receives drawer events; the menu is built right away.
        if (mNavMenuListController != null) {
            removeListener(mNavMenuListController);
        }
        this.mNavMenuListController = navMenuListController;
        addListener(mNavMenuListController);
        mNavMenuListController.buildMenu();
    }

    @Override
    public void closeAndExecute(Runnable runnable) {
        // When the drawer is open, the runnable waits until InternalDrawerListener handles the
        // close; a second call before that replaces the first runnable.
        if (isClosed()) {
            runnable.run();
        } else {
            mOnCloseRunnable = runnable;
            close();
        }
    }

    @Override
    public void toggle() {
        // Acts only while unlocked; because an open drawer locks itself, this effectively opens a
        // closed, unlocked drawer.
        if (isUnlocked()) {
            if (isOpen()) {
                close();
            } else {
                open();
            }
        }
    }

    @Override
    public void lock(boolean drawerOpen) {
        if (drawerOpen) {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, Gravity.START);
        } else {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
        }
    }

    /**
     * Pins the drawer in whatever state it is currently in, open or closed.
     */
    public void lock() {
        lock(isOpen());
    }

    @Override
    public void unlock() {
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
    }

    @Override
    public boolean isOpen() {
        return mDrawer.isDrawerOpen(Gravity.START);
    }

    @Override
    public boolean isClosed() {
        return !isOpen();
    }

    @Override
    public boolean isVisible() {
        return mDrawer.isDrawerVisible(Gravity.START);
    }

    @Override
    public boolean isUnlocked() {
        return mDrawer.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED;
    }

    @Override
    public boolean focusOn(String item) {
        return focusOn(item, false);
    }

    /**
     * Returns false whatever the controller does, and does nothing when no controller is set.
     */
    public boolean focusOn(final String item, final boolean open) {
        if (mNavMenuListController != null) {
            mNavMenuListController.focusOn(item, open);
        }
        return false;
    }

    @Override
    public void resetPosition() {
        if (mNavMenuListController != null) {
            mNavMenuListController.resetPosition();
        }
    }

    @Override
    public void updateMenuItems() {
        if (mNavMenuListController != null) {
            mNavMenuListController.updateMenuItems();
        }
    }

    @Override
    public void destroy() {
        if (mNavMenuListController != null) {
            mNavMenuListController.destroy();
        }
        mSkinConfigService.removeSkinConfigListener(mSkinConfigListener);
        mListeners.clear();
    }

    @Override
    public View applyGNODrawer(View container) {

        // Puts the container at the placeholder's child index, so the content keeps the position
        // the layout gave it relative to the drawer panel, and returns the drawer layout as the
        // new root.
        View contentFrame = mDrawer.findViewById(R.id.content_frame);
        int position = mDrawer.indexOfChild(contentFrame);
        mDrawer.removeView(contentFrame);
        mDrawer.addView(container, position);
        return mDrawer;
    }

    @Override
    public void addListener(GNODrawerListener listener) {
        // Only debug builds reject multi-level listeners; other builds add them like any listener.
        if (listener instanceof MultiLevelMenuDrawerListener && DebugSettings.DEBUG_ENABLED) {
            throw new UnsupportedOperationException("MultiLevelMenuDrawerListeners are not supported");
        }
        mListeners.add(listener);
    }

    @Override
    public void removeListener(GNODrawerListener listener) {
        mListeners.remove(listener);
    }

    private void notifyDrawerWillOpen() {
        // The soft keyboard on the topmost activity is closed before listeners hear that the
        // drawer is opening.
        AmazonActivity topAmazonActivity = AmazonActivity.getTopMostBaseActivity();
        if (topAmazonActivity != null) {
            topAmazonActivity.closeSoftKeyboard();
        }
        ListenerUtils.callListeners(mListeners, new Consumer<GNODrawerListener>() {

            @Override
            public void accept(GNODrawerListener input) {
                input.onDrawerWillOpen(WonderlandDrawer.this);
            }
        });

        if (mNavMenuListController != null) {
            mNavMenuListController.notifyBeforeOpened();
        }

        // Logs only when the campaign has no cards and the weblab is permanently enabled; for
        // example, a true initWndAfterGatewayLoadWeblab gives the ref marker wl_mnu_opn_bf_t1,
        // otherwise wl_mnu_opn_bf_c.
        if (mWonderlandDataManager.getWonderlandCampaign().getCards().size() == 0 &&
                WonderlandWeblabUtils.isPermanentlyEnabled()) {

            String treatment = WonderlandWeblabUtils.initWndAfterGatewayLoadWeblab() ?
                                "t1" : "c";
            String eventId = String.format("wl_mnu_opn_bf_%s", treatment);
            mLogMetricsUtil.logRefMarker(eventId);
        }
    }

    private void notifyDrawerClosed() {
        ListenerUtils.callListeners(mListeners, new Consumer<GNODrawerListener>() {

            @Override
            public void accept(GNODrawerListener input) {
                input.onDrawerClosed(WonderlandDrawer.this);
            }
        });
    }

    private void notifyDrawerOpened() {
        ListenerUtils.callListeners(mListeners, new Consumer<GNODrawerListener>() {

            @Override
            public void accept(GNODrawerListener input) {
                input.onDrawerOpened(WonderlandDrawer.this);
            }
        });
    }

    private class InternalDrawerListener extends SimpleGNODrawerListener {
        /**
         * Wall-clock milliseconds of the latest open, stored as a double for the timer metric.
         */
        private double mLastOpenTime;

        @Override
        public void onDrawerOpened(GNODrawer gnoDrawer) {
            AppChromeMetricsLogger.getInstance().logRefMarker("nav_m_sho");
            mLastOpenTime = System.currentTimeMillis();
            mLogMetricsUtil.logNexusGreetingImpression();
        }

        @Override
        public void onDrawerClosed(GNODrawer gnoDrawer) {
            gnoDrawer.resetPosition();
            // For example, an open at 1000 ms and a close at 4500 ms log 3500 as
            // nav_m_session_time.
            double deltaTime = System.currentTimeMillis() - mLastOpenTime;
            AppChromeMetricsLogger.getInstance().logTimerMetric("nav_m_session_time",
                    deltaTime);

            if (mOnCloseRunnable != null) {
                // The field is cleared before running, so a runnable that calls closeAndExecute
                // again registers a new pending action instead of having it wiped.
                Runnable runnable = mOnCloseRunnable;
                mOnCloseRunnable = null;
                runnable.run();
            }
        }

        @Override
        public void onDrawerWillOpen(GNODrawer gnoDrawer) {
        }
    }
}
