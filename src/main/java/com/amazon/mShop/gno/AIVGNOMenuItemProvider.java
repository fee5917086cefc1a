/*
 * Builds the video section of the navigation drawer in one of two forms. The first is a group
 * whose children are the sub-headers and sub-items of MENU_ITEMS, in list order. The second is a
 * single primary hideable item. Visibility is left to hidden callables rather than fixed at build
 * time: the top entry is hidden unless the availability utility reports AIV available, and while
 * AIV is still initializing it stays hidden and a callback is queued to refresh the visible items
 * afterwards. Per-item callables compare a weblab treatment with a flag, so one set of items shows
 * under treatment T1 and another set shows otherwise. Clicks either open a navigation target or
 * resolve a URL resource name and open that URL in the video webview.
 */
package com.amazon.mShop.gno;

import android.content.Context;
import android.util.Log;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.aiv.AIVAvailabilityUtils;
import com.amazon.mShop.aiv.AIVInitializationCallback;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.util.Maps;
import com.amazon.mShop.weblab.Weblab;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Map;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Provides the amazon instant video section for GNO. This includes both the top level nav item and the submenu.
 */
public class AIVGNOMenuItemProvider {

    /**
     * Builds a fresh group on each call. A click on the group opens the video gateway target, and
     * its hidden callable hides the group while AIV is unavailable or still initializing.
     */
    @Nonnull
    public GNODrawerItem getMenuItems(@Nonnull Context context) {
        // Fails fast with a NullPointerException whose message is "context", rather than passing
        // null into the builders.
        Preconditions.checkNotNull(context, "context");

        //@formatter:off
        final GNODrawerItemGroup.Builder gnoItemGroupBuilder = 
            GNODrawerItemGroup.builder(context, "mshop:aiv")
                .withText(R.string.mshop_nav_menu_aiv)
                .withRefMarker("nav_m_av")
                .withListener(new NavigateToTargetClickListener(AppNavigator.Target.aiv_gateway))
                .withIsHiddenCallable(new AIVHiddenCallable());
        //@formatter:on

        for (MenuItemMaker menuItem : MENU_ITEMS) {
            // Children are appended in MENU_ITEMS order, so the order of that list is the order of
            // the submenu. Each maker builds a new item from the same context.
            gnoItemGroupBuilder.withChild(menuItem.buildItem(context));
        }

        return gnoItemGroupBuilder.build();
    }

    /**
     * Uses the same id, text, ref marker, click target and availability check as the group in
     * getMenuItems, but returns a single hideable item marked primary, with no children.
     */
    @Nonnull
    public GNODrawerItem getNewAIVMenuItem(@Nonnull Context context) {
        Preconditions.checkNotNull(context, "context");

        //@formatter:off
        return GNODrawerItemHideable.builder(context, "mshop:aiv")
            .withText(R.string.mshop_nav_menu_aiv)
            .withRefMarker("nav_m_av")
            .withListener(new NavigateToTargetClickListener(AppNavigator.Target.aiv_gateway))
            .withIsHiddenCallable(new AIVHiddenCallable())
            .withIsPrimary(true)
            .build();
        //@formatter:on
    }

    /**
     * Class to decide whether or not to hide certain AIV menu items
     * <p>
     * Since multiple menu items have to be shown/hidden together depending on banksy treatment
     */
    private static class AIVToggleBanksyMenuItemCallable implements Callable<Boolean> {
        /**
         * True for items meant for the banksy treatment and false for all other toggled items.
         */
        private boolean mBanksyMenuItem;

        public AIVToggleBanksyMenuItemCallable(boolean isBanksySpecificMenuItem) {
            this.mBanksyMenuItem = isBanksySpecificMenuItem;
        }

        /**
         * Returns whether the item is hidden, computed as flag XOR (treatment is T1). A banksy
         * item (true) gives true ^ false = true, so it is hidden outside T1, and true ^ true =
         * false, so it is shown under T1. A non-banksy item behaves the other way round. The
         * weblab is read on every call, so a change of treatment shows up at the next evaluation.
         */
        @Override
        public Boolean call() throws Exception {
            // The comparison ignores case, and a null assignment counts as not T1 because
            // equalsIgnoreCase returns false for null.
            boolean isWeblabOn = "T1".equalsIgnoreCase(
                    Weblab.MSHOP_ANDROID_AIV_GNO_BANKSY.getWeblab().getTreatmentAssignment());
            return mBanksyMenuItem ^ isWeblabOn;
        }

    }

    /**
     * Callback to update the AIV menu items once AIV has been initialized
     */
    private static class UpdateGNOAIVAvailabilityCallback implements AIVInitializationCallback {
        /**
         * The success flag is ignored: a refresh is requested either way, and AIVHiddenCallable
         * then reads the result from isAIVAvailable.
         */
        @Override
        public void onAIVInitialized(boolean isInitializedSuccessfully) {
            GNOMenuDataUtils.updateVisibleItems();
        }
    }

    /**
     * Class to decide whether or not to make the entire AIV submenu hidden, depending on if the customer should see AIV.
     */
    private static class AIVHiddenCallable implements Callable<Boolean> {
        private static final String TAG = AIVHiddenCallable.class.getSimpleName();
        /**
         * Fetched once, when the callable is constructed. Each call to getMenuItems or
         * getNewAIVMenuItem creates a new AIVHiddenCallable.
         */
        private final AIVAvailabilityUtils mAIVAvailabilityUtils = AIVAvailabilityUtils.getInstance();

        @Override
        public Boolean call() throws Exception {
            // Inverts visibility because the builder takes a hidden flag.
            return !isAIVMenuVisible();
        }

        private boolean isAIVMenuVisible() {
            boolean isVisible;

            // Availability is only read once initialization has stopped. While initialization is
            // in progress the menu is hidden, rather than shown from a value that may still
            // change.
            if (!mAIVAvailabilityUtils.isAIVInitializing()) {
                isVisible = mAIVAvailabilityUtils.isAIVAvailable();
            } else {
                Log.i(TAG, "AIV initializing, queuing a callback to refresh GNO upon AIV init");
                // Each call made during initialization queues another callback, so several
                // refreshes can follow a single init.
                mAIVAvailabilityUtils.registerAIVInitializationCallback(new UpdateGNOAIVAvailabilityCallback());
                // Hidden for now. The queued callback refreshes the drawer's visible items, so
                // this callable is evaluated again after init.
                isVisible = false;
            }

            return isVisible;
        }
    }

    /**
     * Opens a URL in the video webview. The URL is looked up at click time, so the current
     * marketplace resources decide its value.
     */
    private static class NavigateToUrlClickListener implements GNODrawerItemSimple.GNOItemOnClickListener {
        /**
         * A resource name such as "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_url", not a
         * URL and not an int resource id.
         */
        private final String mUrlStrId;

        public NavigateToUrlClickListener(@Nonnull String urlStrId) {
            mUrlStrId = urlStrId;
        }

        @Override
        public void onClick(AmazonActivity callingActivity, GNODrawer drawer) {
            // Resolves the resource name through the marketplace resources on every click.
            final String url = ChromeShopkitModule.getSubcomponent().getMarketplaceResources().getString(mUrlStrId);
            final Map<String, ?> map = Maps.of("url", url, "forceClearHistory", false);
            AppNavigator.navigate(callingActivity, AppNavigator.Target.aiv_webview, map);
        }
    }

    /**
     * Opens a fixed navigation target with no parameters. It is used by the top entry and by the
     * SETTINGS and HELP sub-items.
     */
    private static class NavigateToTargetClickListener implements GNODrawerItemSimple.GNOItemOnClickListener {
        private final AppNavigator.Target mTarget;

        public NavigateToTargetClickListener(@Nonnull AppNavigator.Target target) {
            mTarget = target;
        }

        @Override
        public void onClick(AmazonActivity callingActivity, GNODrawer drawer) {
            AppNavigator.navigate(callingActivity, mTarget, null);
        }
    }

    /**
     * A common type that lets sub-headers and sub-items share the single ordered MENU_ITEMS list.
     */
    private static interface MenuItemMaker {
        @Nonnull
        GNODrawerItem buildItem(@Nonnull Context context);
    }

    /**
     * Tuple of id, text and hidden callable for building an AIV drawer header.
     */
    enum SubSubHeader implements MenuItemMaker {
        /**
         * The four TV and movie headers use the non-banksy callable, so they are hidden under
         * treatment T1. MORE_HEADER has no callable of its own.
         */
        TV_HEADER("header_tv", R.string.mshop_nav_menu_aiv_tv, NONBANKSY_MENU_ITEM_CALLABLE), MOVIES_HEADER(
                "header_mov", R.string.mshop_nav_menu_aiv_mov, NONBANKSY_MENU_ITEM_CALLABLE), PRIME_TV_HEADER(
                "header_prime_tv", R.string.mshop_nav_menu_aiv_prime_tv, NONBANKSY_MENU_ITEM_CALLABLE), PRIME_MOVIE_HEADER(
                "header_prime_mov", R.string.mshop_nav_menu_aiv_prime_mov, NONBANKSY_MENU_ITEM_CALLABLE), MORE_HEADER(
                "header_more", R.string.mshop_nav_menu_aiv_more);

        private final String mIdSuffix;
        private final int mTextResId;
        /**
         * Null means the header is built without a hidden callable.
         */
        @Nullable
        private final Callable<Boolean> mIsHiddenCallable;

        SubSubHeader(@Nonnull String idSuffix, int itemTextResId) {
            this(idSuffix, itemTextResId, (Callable<Boolean>) null);
        }

        SubSubHeader(@Nonnull String idSuffix, int itemTextResId, @Nullable Callable<Boolean> isHiddenCallable) {
            this.mIdSuffix = idSuffix;
            this.mTextResId = itemTextResId;
            this.mIsHiddenCallable = isHiddenCallable;
        }

        @Nonnull
        @Override
        public GNODrawerItem buildItem(@Nonnull Context context) {
            // Ids are namespaced under the parent's "mshop:aiv" id; for example, TV_HEADER gives
            // "mshop:aiv/header_tv".
            final String id = "mshop:aiv/" + mIdSuffix;

            //@formatter:off
            GNODrawerItemSubHeaderHideable.Builder builder = GNODrawerItemSubHeaderHideable.builder(context, id)
                .withText(mTextResId)
                .withType(GNODrawerItem.Type.SUB_SUB_HEADER);
            //@formatter:on

            if (mIsHiddenCallable != null) {
                // Set only when present; otherwise the builder keeps its default.
                builder.withIsHiddenCallable(mIsHiddenCallable);
            }

            return builder.build();
        }
    }

    enum SubItem implements MenuItemMaker {
        /**
         * Constants come in three shapes: a URL resource with no callable (HOME, WATCHLIST,
         * LIBRARY), a URL resource with a callable, or a navigation target (SETTINGS, HELP). TV
         * and MOVIES use the banksy callable and show only under T1. The latest, popular, kids,
         * genres and prime items use the non-banksy callable and show only outside T1.
         */
        HOME("vh", R.string.mshop_nav_menu_aiv_videos_home, "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_url",
                "nav_m_av_vh"), TV("tv", R.string.mshop_nav_menu_aiv_tv_all,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_tv_url", BANKSY_MENU_ITEM_CALLABLE,
                "nav_m_av_tv"), MOVIES("movies", R.string.mshop_nav_menu_aiv_movies_all,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_mov_url", BANKSY_MENU_ITEM_CALLABLE,
                "nav_m_av_mov"), WATCHLIST("wl", R.string.mshop_nav_menu_aiv_wl,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_wl_url",
                "nav_m_av_yw"), LIBRARY(
                "yvl",
                R.string.mshop_nav_menu_aiv_yvl,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_yvl_url",
                "nav_m_av_yvl"), LATEST_TV(
                "tv_latest",
                R.string.mshop_nav_menu_aiv_tv_latest,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_tv_latest_url",
                NONBANKSY_MENU_ITEM_CALLABLE,
                "nav_m_av_tvl"), POPULAR_TV("tv_pop", R.string.mshop_nav_menu_aiv_tv_pop,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_tv_pop_url", NONBANKSY_MENU_ITEM_CALLABLE,
                "nav_m_av_tvp"), KIDS_TV("tv_kids", R.string.mshop_nav_menu_aiv_tv_kids,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_tv_kids_url", NONBANKSY_MENU_ITEM_CALLABLE,
                "nav_m_av_tvk"), GENRES_TV("tv_genres",
                R.string.mshop_nav_menu_aiv_tv_genres,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_tv_genres_url",
                NONBANKSY_MENU_ITEM_CALLABLE,
                "nav_m_av_tvg"), NEW_MOVIE("mov_new", R.string.mshop_nav_menu_aiv_mov_new,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_mov_new_url", NONBANKSY_MENU_ITEM_CALLABLE,
                "nav_m_av_sml"), POPULAR_MOVIE("mov_pop",
                R.string.mshop_nav_menu_aiv_mov_pop,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_mov_pop_url", NONBANKSY_MENU_ITEM_CALLABLE,
                "nav_m_av_smp"), KIDS_MOVIE("mov_kids",
                R.string.mshop_nav_menu_aiv_mov_kids, "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_mov_kids_url",
                NONBANKSY_MENU_ITEM_CALLABLE,
                "nav_m_av_smk"), GENRES_MOVIE("movie_genres",
                R.string.mshop_nav_menu_aiv_movie_genres,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_movie_genres_url",
                NONBANKSY_MENU_ITEM_CALLABLE,
                "nav_m_av_smg"), SETTINGS("settings",
                R.string.mshop_nav_menu_aiv_more_settings, AppNavigator.Target.aiv_settings,
                "nav_m_av_se"), HELP("help", R.string.mshop_nav_menu_aiv_more_help,
                AppNavigator.Target.aiv_help, "nav_m_av_hp"), PRIME_TV_TOP("prime_tv_top",
                R.string.mshop_nav_menu_aiv_prime_tv_top,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_prime_tv_top_url",
                NONBANKSY_MENU_ITEM_CALLABLE,
                "nav_m_av_pt"), PRIME_TV_KIDS("prime_tv_kids",
                R.string.mshop_nav_menu_aiv_prime_kids_tv,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_prime_kids_tv_url",
                NONBANKSY_MENU_ITEM_CALLABLE,
                "nav_m_av_pk"), PRIME_TV_GENRES(
                "prime_tv_genres",
                R.string.mshop_nav_menu_aiv_tv_prime_genres,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_tv_prime_genres_url",
                NONBANKSY_MENU_ITEM_CALLABLE,
                "nav_m_av_pg"), PRIME_MOVIE_TOP("prime_mov_top",
                R.string.mshop_nav_menu_aiv_prime_mov_top,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_prime_mov_top_url",
                NONBANKSY_MENU_ITEM_CALLABLE,
                "nav_m_av_mt"), PRIME_MOVIE_KIDS(
                "prime_mov_kids",
                R.string.mshop_nav_menu_aiv_prime_kids_mov,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_prime_kids_mov_url",
                NONBANKSY_MENU_ITEM_CALLABLE,
                "nav_m_av_mk"), PRIME_MOVIE_GENRES(
                "prime_movie_genres",
                R.string.mshop_nav_menu_aiv_movie_prime_genres,
                "com.amazon.mShop.chrome:string/mshop_nav_menu_aiv_movie_prime_genres_url",
                NONBANKSY_MENU_ITEM_CALLABLE,
                "nav_m_av_mg");

        private final String mIdSuffix;
        private final int mTextResId;
        /**
         * Chosen by the constructor: a target listener for target items, a URL listener for URL
         * items.
         */
        private final GNODrawerItemSimple.GNOItemOnClickListener mOnClickListener;
        /**
         * Null for items that the weblab does not toggle.
         */
        @Nullable
        private final Callable<Boolean> mIsHiddenCallable;
        private final String mRefMarker;

        /**
         * Urls are passed in as string representations of the R.string ids that hold those urls so they can be looked
         * up by ChromeShop in the end.
         */
        SubItem(@Nonnull String idSuffix, int itemTextResId, String itemUrlStrId, String refMarker) {
            // Delegates with a null callable, so these items have no hidden callable of their own.
            this(idSuffix, itemTextResId, itemUrlStrId, (Callable<Boolean>) null, refMarker);
        }

        /**
         * Target items never take a hidden callable.
         */
        SubItem(
                @Nonnull String idSuffix,
                int itemTextResId,
                AppNavigator.Target target,
                String refMarker) {
            this.mIdSuffix = idSuffix;
            this.mTextResId = itemTextResId;
            this.mOnClickListener = new NavigateToTargetClickListener(target);
            this.mIsHiddenCallable = null;
            this.mRefMarker = refMarker;
        }

        SubItem(
                @Nonnull String idSuffix,
                int itemTextResId,
                String itemUrlStrId,
                @Nullable Callable<Boolean> isHiddenCallable,
                String refMarker) {
            this.mIdSuffix = idSuffix;
            this.mTextResId = itemTextResId;
            // Wraps the resource name; nothing is resolved until the item is clicked.
            this.mOnClickListener = new NavigateToUrlClickListener(itemUrlStrId);
            this.mIsHiddenCallable = isHiddenCallable;
            this.mRefMarker = refMarker;
        }

        @Nonnull
        @Override
        public GNODrawerItem buildItem(@Nonnull Context context) {
            // For example, HOME gives "mshop:aiv/vh".
            final String id = "mshop:aiv/" + mIdSuffix;

            //@formatter:off
             GNODrawerItemHideable.Builder builder = GNODrawerItemHideable.builder(context, id)
                .withText(mTextResId)
                .withType(GNODrawerItem.Type.SUB_ITEM)
                .withListener(mOnClickListener)
                .withRefMarker(mRefMarker);
            //@formatter:on

            if (mIsHiddenCallable != null) {
                builder.withIsHiddenCallable(mIsHiddenCallable);
            }

            return builder.build();
        }
    }

    // Initialized before MENU_ITEMS so the enum constants see non-null callables
    private static final Callable<Boolean> NONBANKSY_MENU_ITEM_CALLABLE = new AIVToggleBanksyMenuItemCallable(false);
    /**
     * The flag chosen here decides which side of the XOR in AIVToggleBanksyMenuItemCallable the
     * items fall on: true marks items shown only under T1. Every enum constant that names one of
     * these two instances shares it.
     */
    private static final Callable<Boolean> BANKSY_MENU_ITEM_CALLABLE = new AIVToggleBanksyMenuItemCallable(true);

    //@formatter:off
    // Currently just using string resource ids for the webview urls
    private static final ImmutableList<? extends MenuItemMaker> MENU_ITEMS = ImmutableList.of(
        SubItem.HOME,
        SubItem.TV,
        SubItem.MOVIES,
        SubItem.WATCHLIST,
        SubItem.LIBRARY,
        SubSubHeader.PRIME_TV_HEADER,
        SubItem.PRIME_TV_TOP,
        SubItem.PRIME_TV_KIDS,
        SubItem.PRIME_TV_GENRES,
        SubSubHeader.PRIME_MOVIE_HEADER,
        SubItem.PRIME_MOVIE_TOP,
        SubItem.PRIME_MOVIE_KIDS,
        SubItem.PRIME_MOVIE_GENRES,
        SubSubHeader.TV_HEADER,
        SubItem.LATEST_TV,
        SubItem.POPULAR_TV,
        SubItem.KIDS_TV,
        SubItem.GENRES_TV,
        SubSubHeader.MOVIES_HEADER,
        SubItem.NEW_MOVIE,
        SubItem.POPULAR_MOVIE,
        SubItem.KIDS_MOVIE,
        SubItem.GENRES_MOVIE,
        SubSubHeader.MORE_HEADER,
        SubItem.SETTINGS,
        SubItem.HELP
        );
    //@formatter:on

}
