package com.amazon.mShop.navigationmenu.linktree;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.navigationmenu.R;
import com.amazon.mShop.navigationmenu.shopkit.NavigationMenuModule;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Locale;

/**
 * Process-wide holder of the shop-all and explore-fire roots. It caches their JSON on disk and
 * decides when to refetch. It is dropped on sign-in, sign-out and marketplace switch, so the next
 * getInstance starts empty.
 */
public class LinkTreeModel implements UserListener {

    /**
     * 1000 * 60 * 60 * 36 = 129,600,000 ms, which fits in an int, so the int multiplication does
     * not overflow.
     */
    private static final long DAY_AND_HALF_IN_MS = 1000 * 60 * 60 * 36;
    private static final String LAST_FETCH_KEY = "GNOFragment.LastFetch";
    private static final long INITIAL_FETCH_DELAY = 5000; // delay before the delayed initial load, in ms.

    private static LinkTreeModel sInstance;
    private Context mContext;
    private LinkTreeNode mShopRoot, mFireRoot;
    private LinkTreeListener mShopListener, mFireListener;
    private boolean mFetching = false;
    private boolean mShouldPutInMem = false;
    private Handler mDelayedHandler;
    private Runnable mDelayedRunnable;
    private final LinkTreeMarketplaceSwitchListener mMarketplaceSwitchListener;

    /**
     * Synchronized so that concurrent first calls create a single instance. Only the application
     * context is kept.
     */
    public static synchronized LinkTreeModel getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LinkTreeModel(context);
        }
        return sInstance;
    }

    /**
     * Clean up the LinkTreeModel instance. This is called when the user
     * signs in or out or switches their marketplace.
     */
    public static synchronized void clearInstance() {
        if (sInstance != null) {
            // The user listener was only added off Fire devices, so removal mirrors that check.
            if (!NavigationMenuModule.getSubcomponent().getFireDeviceContextService().isFireDevice()) {
                User.removeUserListener(sInstance);
            }

            final Localization localization = NavigationMenuModule.getSubcomponent().getLocalization();
            localization.unregisterMarketplaceSwitchListener(sInstance.mMarketplaceSwitchListener);
        }

        // The cache is wiped and the fetch time reset even when no instance exists. A last fetch
        // of 0 makes isLinkTreeStale true, so the next load fetches from the network instead of
        // restoring the deleted files.
        sInstance = null;

        // delete the cache and set last fetch time to 0.
        clearCachedLinkTreeFiles(AndroidPlatform.getInstance().getApplicationContext());
        setLastFetch(0);
    }

    /**
     * Clears the disk cache of any link tree files
     * @param context
     */
    private static void clearCachedLinkTreeFiles(final Context context) {
        // Removes one file per enum value, including AMAZON_VIDEO. A failed delete is only logged.
        for (LinkTreeType treeType : LinkTreeType.values()) {
            String path = context.getCacheDir().getAbsolutePath() +
                    "/" + treeType.getTreeName();
            File f = new File(path);
            if (f.exists()) {
                if (!f.delete()) {
                    Log.i(LinkTreeModel.class.getSimpleName(),
                            "File not deleted: " + f.getAbsolutePath());
                }
            }
        }
    }

    private LinkTreeModel(Context context) {
        mContext = context.getApplicationContext();

        final boolean isFireDevice = NavigationMenuModule.getSubcomponent().getFireDeviceContextService().isFireDevice();

        if (!isFireDevice) {
            User.addUserListener(this);
        }

        final Localization localization = NavigationMenuModule.getSubcomponent().getLocalization();
        mMarketplaceSwitchListener = new LinkTreeMarketplaceSwitchListener();
        localization.registerMarketplaceSwitchListener(mMarketplaceSwitchListener);
    }

    /**
     * Note, this method just fetches the link trees and does not load them
     * into memory. The caller can then use the get methods for each link tree type
     * to get the link tree. When a fetch is completed, the root tree for the
     * appropriate tree type will be set, and if the appropriate listener was set,
     * that listener will be called with the resource tree.
     */
    public void fetchLinkTrees() {
        // Only the SHOP_ALL callbacks clear mFetching, so the EXPLORE_FIRE request may still be
        // pending when a new fetch is allowed.
        if (!mFetching) {
            mFetching = true;
            fetchTree(LinkTreeType.SHOP_ALL);
            if (useFireTree()) {
                fetchTree(LinkTreeType.EXPLORE_FIRE);
            }
        }

        // Schedule the next fetch.
        LinkTreeWarmerService.scheduleNextFetch(mContext);
    }

    /**
     * Do a delayed load of the link trees if none are loaded and no fetch is in progress.
     */
    public void postDelayedLoad() {
        // The runnable is posted on the main looper and reads mShouldPutInMem when it runs, not
        // when it is posted.
        if (!hasLinkTree() && !mFetching) {
            mDelayedHandler = new Handler(Looper.getMainLooper());
            mDelayedRunnable = new Runnable() {
                @Override
                public void run() {
                    loadLinkTrees(mShouldPutInMem);
                }
            };

            mDelayedHandler.postDelayed(mDelayedRunnable, INITIAL_FETCH_DELAY);
        }
    }

    /**
     * @param tree the link tree type to fetch.
     */
    private void fetchTree(final LinkTreeType tree) {
        final HttpFetcher.Subscriber<LinkTreeResponse> subscriber = new HttpFetcher.Subscriber<LinkTreeResponse>() {

            @Override
            public void onHttpResponseReceived(LinkTreeResponse response, HttpFetcher.Params<LinkTreeResponse> params) {
                // A null response, e.g. from a cancelled fetch, is handled like a failed request.
                if (response == null) {
                    onHttpRequestFailed(params);
                } else {
                    // Save the last fetch time if a request is successful.
                    setLastFetch(System.currentTimeMillis());

                    if (tree.equals(LinkTreeType.SHOP_ALL)) {
                        mFetching = false;
                        setShopRoot(response.getLinkTreeRoot());
                    } else if (tree.equals(LinkTreeType.EXPLORE_FIRE)) {
                        setFireRoot(response.getLinkTreeRoot());
                    }

                    // Get the appropriate path for the link tree type.
                    String path = mContext.getCacheDir().getAbsolutePath() + "/" + tree.getTreeName();
                    // Writes the raw JSON to the same tree-name path that restoreDiskCache reads
                    // from.
                    new LinkTreeSaveTask(path).execute(response.getJson());
                }
            }

            @Override
            public void onHttpRequestFailed(HttpFetcher.Params<LinkTreeResponse> params) {
                if (tree.equals(LinkTreeType.SHOP_ALL)) {
                    mFetching = false;
                }
            }
        };

        final HttpFetcher.Params<LinkTreeResponse> params =
                new LinkTreeFetcher.LinkTreeFetcherParams(subscriber, mContext, tree.getTreeName());

        final LinkTreeFetcher fetcher = new LinkTreeFetcher((LinkTreeFetcher.LinkTreeFetcherParams) params);
        fetcher.fetch();
    }

    /**
     * Load the link tree for all resource types. The trees will be loaded either
     * from the diskcache or fetched from the server. After the trees are loaded
     * the listeners for each tree type (if they were registered), will be called
     * with the root of the resource tree for the appropriate type.
     * @param shouldPutInMem if true, load the images into memory.
     */
    public void loadLinkTrees(boolean shouldPutInMem) {
        // Stored before branching, so setShopRoot and setFireRoot, called later from fetch or
        // restore callbacks, see it.
        mShouldPutInMem = shouldPutInMem;

        // An explicit load supersedes a pending delayed load.
        if (mDelayedHandler != null && mDelayedRunnable != null) {
            mDelayedHandler.removeCallbacks(mDelayedRunnable);
            mDelayedHandler = null;
            mDelayedRunnable = null;

        }

        // Staleness is checked first, so a stale tree is refetched even if already in memory. The
        // disk cache is used only when fresh data is not loaded.
        if (isLinkTreeStale()) {
            fetchLinkTrees();
        } else if (!hasLinkTree()) {
            // If the tree isn't loaded, restore it from the cache.
            restoreDiskCache();
        } else if (shouldPutInMem) {
            putCategoryImagesInMem(mShopRoot);
            if (useFireTree()) {
                putCategoryImagesInMem(mFireRoot);
            }
        }
    }

    /**
     * Restores the appropriate tree from the disk cache. If the cache miss,
     * then the fetch will be initiated.
     */
    private void restoreDiskCache() {
        final String cachePath = mContext.getCacheDir().getAbsolutePath();
        final String shopAllPath = cachePath + "/" + LinkTreeType.SHOP_ALL.getTreeName();
        // The two restores run independently. A miss on either calls fetchLinkTrees, which
        // requests both trees; mFetching keeps a second miss from starting another fetch while the
        // first is pending.
        new LinkTreeRestoreTask(mContext, shopAllPath) {
            @Override
            protected void onPostExecute(LinkTreeNode root) {
                if (root == null) {
                    // cache miss, so fetch the link trees
                    fetchLinkTrees();
                } else {
                    setShopRoot(root);
                }
            }
        }.execute();

        if (useFireTree()) {
            final String exploreFirePath = cachePath + "/" + LinkTreeType.EXPLORE_FIRE.getTreeName();
            new LinkTreeRestoreTask(mContext, exploreFirePath) {
                @Override
                protected void onPostExecute(LinkTreeNode root) {
                    if (root == null) {
                        // cache miss, so fetch the link trees
                        fetchLinkTrees();
                    } else {
                        setFireRoot(root);
                    }
                }
            }.execute();
        }
    }

    private static boolean isLinkTreeStale() {
        long lastFetch = getPreviousFetch();
        long currentTime = System.currentTimeMillis();

        // A last fetch in the future, e.g. after the clock moved back, counts as stale. After
        // clearInstance, lastFetch is 0, so any current time is over 36 hours later.
        return (currentTime < lastFetch) || (currentTime - lastFetch > DAY_AND_HALF_IN_MS);
    }

    private static void setLastFetch(long time) {
        AndroidPlatform.getInstance().getDataStore().putLong(LAST_FETCH_KEY, time);
    }

    public static long getPreviousFetch() {
        return AndroidPlatform.getInstance().getDataStore().getLong(LAST_FETCH_KEY);
    }

    private void setShopRoot(LinkTreeNode root) {
        mShopRoot = root;

        if (mShouldPutInMem) {
            putCategoryImagesInMem(mShopRoot);
        } else {
            putImagesOnDisk(mShopRoot);
        }

        // The listener fires once and is dropped. A listener registered after the root is set gets
        // no callback, so callers must check getRoot first.
        if (mShopListener != null) {
            mShopListener.onLinkTreeLoaded(mShopRoot);
            // We call this once, after which the listener is no longer needed.
            mShopListener = null;
        }
    }

    private void setFireRoot(LinkTreeNode root) {
        mFireRoot = root;

        if (mShouldPutInMem) {
            putCategoryImagesInMem(mFireRoot);
        } else {
            putImagesOnDisk(mFireRoot);
        }

        if (mFireListener != null) {
            mFireListener.onLinkTreeLoaded(mFireRoot);
            // We call this once, after which the listener is no longer needed.
            mFireListener = null;
        }
    }

    public void putAllImagesOnDisk() {
        putImagesOnDisk(mShopRoot);
        if (useFireTree()) {
            putImagesOnDisk(mFireRoot);
        }
    }

    private void putImagesOnDisk(LinkTreeNode root) {
        if (root != null) {
            for (LinkTreeNode child : root.getChildren()) {
                if (!TextUtils.isEmpty(child.getCategoryImageUrl())) {
                    Picasso.with(mContext).load(child.getCategoryImageUrl()).fetch();
                }
            }
        }
    }

    /**
     * Fetch all of the category images and put them in memory for quick access
     * when the GNO Fragment is invoked.
     * @param root of the link tree from which to load the images.
     */
    private void putCategoryImagesInMem(LinkTreeNode root) {
        if (root != null) {
            for (LinkTreeNode child : root.getChildren()) {
                if (!TextUtils.isEmpty(child.getCategoryImageUrl())) {
                    Picasso.with(mContext).load(child.getCategoryImageUrl()).fetch();
                }
            }
        }
    }

    /**
     * @return true if the resource tree type is loaded, false otherwise.
     */
    public boolean hasLinkTree() {
        // The fire tree is required only when useFireTree is true; otherwise the shop tree alone
        // counts as loaded.
        return hasShopTree() && (!useFireTree() || hasFireTree());
    }

    public static boolean useFireTree() {
        final Marketplace currentMarketplace = ChromeShopkitModule.getSubcomponent().localization().getCurrentMarketplace();
        // Recomputed on every call, so the result follows the current marketplace. Only designator
        // "US" uses the fire tree.
        return currentMarketplace.getDesignator().equals("US");
    }

    public boolean hasShopTree() {
        return mShopRoot != null;
    }

    public boolean hasFireTree() {
        return mFireRoot != null;
    }

    /**
     * Sets the shop tree listener to be invoked when the shop tree is set.
     * The listener will only be invoked once, unless it is called again
     * to register the listener.
     *
     * @param listener the LinkTreeListener to be invoked.
     */
    private void setShopTreeListener(LinkTreeListener listener) {
        // Only one listener is held at a time; setting one clears the other.
        mShopListener = listener;
        mFireListener = null;
    }

    /**
     * Sets the fire tree listener to be invoked when the fire tree is set.
     * The listener will only be invoked once, unless it is called again
     * to register the listener.
     *
     * @param listener the LinkTreeListener to be invoked.
     */
    private void setFireTreeListener(LinkTreeListener listener) {
        mFireListener = listener;
        mShopListener = null;
    }

    public void clearListeners() {
        mShopListener = null;
        mFireListener = null;
    }

    @Override
    public void userUpdated(User user) {
        // Do nothing.
    }

    @Override
    public void userSignedIn(User user) {
        clearInstance();
    }

    @Override
    public void userSignedOut() {
        clearInstance();
    }

    /**
     * Get the root node for the given tree type.
     *
     * @param treeType the type of the tree root to return.
     * @return the tree root or null if it has not yet been loaded.
     */
    public LinkTreeNode getRoot(LinkTreeType treeType) {
        if (treeType == LinkTreeType.SHOP_ALL) {
            return mShopRoot;
        } else if (treeType == LinkTreeType.EXPLORE_FIRE) {
            return mFireRoot;
        }

        return null;
    }

    /**
     * Sets the appropriate listener based on the treeType.
     * @param treeType
     */
    public void setListener(LinkTreeListener listener, LinkTreeType treeType) {
        if (treeType == LinkTreeType.SHOP_ALL) {
            setShopTreeListener(listener);
        } else if (treeType == LinkTreeType.EXPLORE_FIRE) {
            setFireTreeListener(listener);
        }
    }


    // Interface for allowing callers to be notified when a tree has loaded.
    public interface LinkTreeListener {
        void onLinkTreeLoaded(LinkTreeNode root);
    }

    /**
     * The tree name serves as the URL path or query value and as the cache file name.
     */
    public enum LinkTreeType {
        SHOP_ALL("shopall", R.string.gno_departments),
        EXPLORE_FIRE("exploreFire", R.string.gno_kindle),
        AMAZON_VIDEO("amazonvideo", R.string.gno_amazon_video);

        private String mTreeName;
        private int mTitleId;

        LinkTreeType(String treeName, int titleId) {
            mTreeName = treeName;
            mTitleId = titleId;
        }

        public String getTreeName() {
            return mTreeName;
        }

        public int getTitleId() {
            return mTitleId;
        }
    }

    /**
     * Marketplace switch listener that clear out LinkTreeModel.
     */
    private class LinkTreeMarketplaceSwitchListener extends MarketplaceSwitchListener {

        @Override
        public void onMarketplaceSwitching(Marketplace totalMarketplace, Locale upcomingLocale, Marketplace newMarketplace, Locale upcomingLocale2, Intent startIntent) {
            // Nothing to do.
        }

        @Override
        public void onMarketplaceSwitched(Marketplace totalMarketplace, Locale upcomingLocale, Marketplace newMarketplace, Locale upcomingLocale2, Intent startIntent) {
            // Dropping the singleton makes the next getInstance build a fresh model for the new
            // marketplace.
            LinkTreeModel.clearInstance();
        }
    }
}
