package com.amazon.windowshop.gno.linktree;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.Device;

import java.io.File;

/**
 * Model to handle co-ordination of the semantic categories tree structure.
 */
public class LinkTreeModel implements UserListener {
    /**
     * Each root is replaced whole on every successful fetch or restore. It stays null until the
     * first one arrives.
     */
    LinkTreeNode mShopRoot;
    LinkTreeNode mFireRoot;

    /**
     * These listeners fire once. Each is called when its tree arrives and is then cleared.
     */
    LinkTreeListener mShopListener;
    LinkTreeListener mFireListener;

    private static LinkTreeModel sInstance;
    /**
     * This flag stops fetchLinkTrees from starting overlapping fetches. Only the SHOPALL result,
     * success or failure, clears it. The EXPLOREFIRE result never touches it.
     */
    private boolean mFetching = false;
    private Handler mDelayedHandler;
    private Runnable mDelayedRunnable;
    private Context mContext;
    /**
     * The latest loadLinkTrees call sets this. It decides whether a newly arrived tree's images go
     * to the memory cache or the disk cache.
     */
    boolean mShouldPutInMem = false;
    private LinkTreeSicsCache mCategoryImageCache;
    private LinkTreeSicsCache mAdImageCache;

    /**
     * Represents the available link trees from the server, along with their titles for presentation to the user.
     */
    public enum LinkTreeType {
        SHOPALL("shopall", R.string.gno_sbd),
        EXPLOREFIRE("exploreFire", R.string.gno_kindle);

        private String mTreeName;
        private int mTitleId;

        private LinkTreeType(final String treeName, final int titleId) {
            this.mTreeName = treeName;
            this.mTitleId = titleId;
        }

        public final String getTreeName() {
            return this.mTreeName;
        }

        public final int getTitleId() {
            return this.mTitleId;
        }
    }

    /**
     * Returns the root node for the LinkTree associated with the given type.
     *
     * @param tree the type of LinkTree for which to return the root node.
     * @return the root node for the LinkTree associated with the given type.
     */
    public final LinkTreeNode getRoot(final LinkTreeType tree) {
        // Any other value, including null, gives null.
        return tree == LinkTreeType.SHOPALL ? mShopRoot : (tree == LinkTreeType.EXPLOREFIRE ? mFireRoot : null);
    }

    /**
     * Returns the static instance of LinkTreeModel.
     *
     * @param context Context to use to create the model.
     * @return the static instance of LinkTreeModel.
     */
    public static synchronized LinkTreeModel getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new LinkTreeModel(context);
        }
        return sInstance;
    }

    /**
     * Clears the static instance of the LinkTreeModel.
     */
    public static synchronized void clearInstance() {
        if (sInstance != null) {
            if (sInstance.mCategoryImageCache != null) {
                sInstance.mCategoryImageCache.shutdown();
            }
            if (sInstance.mAdImageCache != null) {
                sInstance.mAdImageCache.shutdown();
            }
            // This matches the constructor, which registers the listener only on non-Kindle
            // devices.
            if (!Device.isKindle()) {
                User.removeUserListener(sInstance);
            }
        }
        sInstance = null;

        Context context = AndroidPlatform.getInstance().getApplicationContext();

        // Files of all tree types are deleted, not only those the current locale uses.
        for (LinkTreeType tree : LinkTreeType.values()) {
            String name = context.getCacheDir().getAbsolutePath() + "/" + tree.getTreeName();
            File file = new File(name);

            if (file.exists()) {
                if (!file.delete()) {
                    String tag = LinkTreeModel.class.getSimpleName();
                    String msg = "File not deleted: " + file.getAbsolutePath();
                }
            }
        }
        // now - 0 always exceeds LAST_FETCH_TIME_THRESHOLD, so the next loadLinkTrees fetches from
        // the server.
        setLastFetch(0);
    }

    @Override
    public void userUpdated(final User user) {
        //do nothing
    }

    @Override
    public void userSignedIn(final User user) {
        // A sign-in or sign-out discards the model together with its cached trees and images.
        LinkTreeModel.clearInstance();
    }

    @Override
    public void userSignedOut() {
        LinkTreeModel.clearInstance();
    }

    private LinkTreeModel(final Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.mContext = context.getApplicationContext();

        if (!Device.isKindle()) {
            User.addUserListener(this);
        }

        this.mCategoryImageCache = LinkTreeSicsCache.getCategoryImageCache(context);
        this.mAdImageCache = LinkTreeSicsCache.getAdImageCache(context);
    }

    public interface LinkTreeListener {
        /**
         * Callback when the tree finishes loading.
         *
         * @param root The root of the tree.
         */
        void onLinkTreeLoaded(final LinkTreeNode root);
    }

    /**
     * Trigger the fetches to get the semantic category trees from the server.
     */
    public final void fetchLinkTrees() {
        if (!mFetching) {
            mFetching = true;

            // Old images are removed before the new trees arrive.
            if (this.mCategoryImageCache != null) {
                this.mCategoryImageCache.deleteAllImages();
            }

            if (this.mAdImageCache != null) {
                this.mAdImageCache.deleteAllImages();
            }

            fetchTree(LinkTreeType.SHOPALL);

            if (useFireTree()) {
                fetchTree(LinkTreeType.EXPLOREFIRE);
            }
        }

        LinkTreeWarmerService.scheduleNextFetch(mContext);
    }

    /**
     * If we have no tree and aren't fetching, trigger the loading of the LinkTree after 5 seconds.
     */
    public final void postDelayedLoad() {
        // This schedules a load only when a needed tree is missing and no fetch is running. A
        // direct loadLinkTrees call cancels the pending load.
        if (!hasLinkTree() && !mFetching) {
            mDelayedHandler = new Handler(Looper.getMainLooper());
            mDelayedRunnable = new Runnable() {
                @Override
                public void run() {
                    // The memory-or-disk choice is read when the runnable runs, not when it was
                    // posted.
                    loadLinkTrees(LinkTreeModel.this.mShouldPutInMem);
                }
            };
            mDelayedHandler.postDelayed(mDelayedRunnable, 5000);
        }
    }

    private void fetchTree(final LinkTreeType tree) {
        LinkTreeFetcher.LinkTreeFetcherParams params = new LinkTreeFetcher.LinkTreeFetcherParams(new HttpFetcher.Subscriber<LinkTreeResponse>() {
            @Override
            public void onHttpResponseReceived(final LinkTreeResponse response, final HttpFetcher.Params httpParams) {
                // A null response counts as a failure, so mFetching is released for SHOPALL.
                if (response == null) {
                    onHttpRequestFailed(httpParams);
                    return;
                }
                // A success for either tree restarts the 36-hour window.
                setLastFetch(System.currentTimeMillis());
                if (tree.equals(LinkTreeType.SHOPALL)) {
                    mFetching = false;
                    mShopRoot = response.getLinkTreeRoot();

                    if (mShouldPutInMem) {
                        putCategoryImagesInMem(mShopRoot);
                    } else {
                        putImagesOnDisk(mShopRoot);
                    }

                    if (mShopListener != null) {
                        mShopListener.onLinkTreeLoaded(mShopRoot);
                        mShopListener = null;
                    }
                } else if (tree.equals(LinkTreeType.EXPLOREFIRE)) {
                    mFireRoot = response.getLinkTreeRoot();

                    if (mShouldPutInMem) {
                        putCategoryImagesInMem(mFireRoot);
                    } else {
                        putImagesOnDisk(mFireRoot);
                    }
                    if (mFireListener != null) {
                        mFireListener.onLinkTreeLoaded(mFireRoot);
                        mFireListener = null;
                    }
                }

                // The JSON is saved at the cache dir plus "/" plus the tree name. loadLinkTrees
                // restores from this path and clearInstance deletes it.
                String filename = mContext.getCacheDir().getAbsolutePath() + "/" + tree.getTreeName();
                final LinkTreeSaveTask saveTask = new LinkTreeSaveTask(filename);
                saveTask.execute(response.getJson());
            }

            @Override
            public void onHttpRequestFailed(final HttpFetcher.Params params) {
                if (tree.equals(LinkTreeType.SHOPALL)) {
                    mFetching = false;
                }
            }
        }, mContext, tree.getTreeName());
        LinkTreeFetcher fetcher = new LinkTreeFetcher(params);
        fetcher.fetch();
    }

    /**
     * Load the tree from the cache, or fetch from the server if there's no cached data.
     *
     * @param shouldPutInMem True if the nodes will be shown immediately, so the images should go to the memory cache.
     *                       False if the nodes might not be shown immediately, so the images should go to the disk cache.
     */
    public final void loadLinkTrees(final boolean shouldPutInMem) {
        // This is stored first, so the restore tasks and any delayed runnable see the latest
        // choice.
        this.mShouldPutInMem = shouldPutInMem;

        // A direct load replaces a pending delayed load.
        if (this.mDelayedHandler != null && this.mDelayedRunnable != null) {
            this.mDelayedHandler.removeCallbacks(this.mDelayedRunnable);
            this.mDelayedHandler = null;
            this.mDelayedRunnable = null;
        }

        boolean shouldFetch = false;

        long prev = AndroidPlatform.getInstance().getDataStore().getLong(KEY_LAST_FETCH);
        long now = System.currentTimeMillis();

        // A stored time in the future (the clock moved back) or older than 36 hours forces a
        // fetch. For example, prev = now - 37 h gives 133,200,000 ms, which is more than
        // 129,600,000, so it fetches.
        if (now < prev || now - prev > LAST_FETCH_TIME_THRESHOLD) {
            shouldFetch = true;
        }

        if (shouldFetch) {
            fetchLinkTrees();
        } else if (!hasLinkTree()) {
            String root = mContext.getCacheDir().getAbsolutePath();
            String shopAllFilename = root + "/" + LinkTreeType.SHOPALL.getTreeName();
            final LinkTreeRestoreTask restoreShopTask = new LinkTreeRestoreTask(mContext, shopAllFilename) {
                @Override
                protected void onPostExecute(final LinkTreeNode root) {
                    if (root == null) {
                        fetchLinkTrees();
                    } else {
                        mShopRoot = root;
                        if (LinkTreeModel.this.mShouldPutInMem) {
                            putCategoryImagesInMem(mShopRoot);
                        } else {
                            putImagesOnDisk(mShopRoot);
                        }
                        if (mShopListener != null) {
                            mShopListener.onLinkTreeLoaded(mShopRoot);
                            mShopListener = null;
                        }
                    }
                }
            };

            restoreShopTask.execute();

            if (useFireTree()) {
                String fireFilename = root + "/" + LinkTreeType.EXPLOREFIRE.getTreeName();

                final LinkTreeRestoreTask restoreFireTask = new LinkTreeRestoreTask(mContext, fireFilename) {
                    @Override
                    protected void onPostExecute(final LinkTreeNode mFireRoot) {
                        if (mFireRoot == null) {
                            // This refetches both trees, not only this one. mFetching keeps it
                            // from overlapping a fetch the SHOPALL restore already started.
                            fetchLinkTrees();
                        } else {
                            LinkTreeModel.this.mFireRoot = mFireRoot;
                            if (LinkTreeModel.this.mShouldPutInMem) {
                                putCategoryImagesInMem(LinkTreeModel.this.mFireRoot);
                            } else {
                                putImagesOnDisk(LinkTreeModel.this.mFireRoot);
                            }
                            if (mFireListener != null) {
                                mFireListener.onLinkTreeLoaded(LinkTreeModel.this.mFireRoot);
                                mFireListener = null;
                            }
                        }
                    }
                };

                restoreFireTask.execute();
            }
        } else {
            // Both trees are already loaded. Only the memory cache is warmed again, and only when
            // the nodes will be shown. The disk case does nothing.
            if (shouldPutInMem) {
                putCategoryImagesInMem(mShopRoot);

                if (useFireTree()) {
                    putCategoryImagesInMem(mFireRoot);
                }
            }
        }
    }

    private final static String KEY_LAST_FETCH = "GNOFragment.LastFetch";
    /**
     * 36 h is 36 * 3600 * 1000 = 129,600,000 ms. That fits in int, so the int product does not
     * overflow before it is widened to long.
     */
    private final static long LAST_FETCH_TIME_THRESHOLD = 36 * 3600 * 1000;

    private static void setLastFetch(long last) {
        AndroidPlatform.getInstance().getDataStore().putLong(KEY_LAST_FETCH, last);
    }

    /**
     * Puts all the category and ad images in the disk cache.
     */
    public final void putAllImagesOnDisk() {
        putImagesOnDisk(mShopRoot);
        if (useFireTree()) {
            putImagesOnDisk(mFireRoot);
        }
    }

    /**
     * Puts the category and ad images of the given node's children in the disk cache.
     *
     * @param root The root whose children's images should be cached.
     */
    final void putImagesOnDisk(final LinkTreeNode root) {
        // Only the root's direct children are cached, not deeper levels. Both transactions wrap
        // the whole loop.
        if (root != null) {
            mCategoryImageCache.startTransaction();
            mAdImageCache.startTransaction();

            for (LinkTreeNode node : root.mChildren) {
                if (!TextUtils.isEmpty(node.mCategoryImageUrl)) {
                    mCategoryImageCache.putOnDisk(node, node.mCategoryImageUrl);
                }

                if (!TextUtils.isEmpty(node.mAdImageUrl)) {
                    mAdImageCache.putOnDisk(node, node.mAdImageUrl);
                }
            }

            mAdImageCache.commitTransaction();
            mCategoryImageCache.commitTransaction();
        }
    }

    /**
     * Puts the category images of the given node's children in the memory cache.
     *
     * @param root The root whose children's images should be cached.
     */
    final void putCategoryImagesInMem(final LinkTreeNode root) {
        if (root != null) {
            mCategoryImageCache.startTransaction();

            for (LinkTreeNode node : root.mChildren) {
                if (!TextUtils.isEmpty(node.mCategoryImageUrl)) {
                    mCategoryImageCache.putInMem(node, node.mCategoryImageUrl);
                }
            }

            mCategoryImageCache.commitTransaction();
        }
    }

    /**
     * Put the given ad image in the ad image memory cache.
     *
     * @param node The node whose ad image should go in the memory cache.
     */
    public final void putAdImageInMem(final LinkTreeNode node) {
        if (node != null && !TextUtils.isEmpty(node.mAdImageUrl)) {
            mAdImageCache.startTransaction();
            mAdImageCache.putInMem(node, node.mAdImageUrl);
            mAdImageCache.commitTransaction();
        }
    }

    /**
     * Put the given ad image in the ad image disk cache.
     *
     * @param node The node whose ad image should go in the disk cache.
     */
    public final void putAdImageOnDisk(final LinkTreeNode node) {
        if (node != null && !TextUtils.isEmpty(node.mAdImageUrl)) {
            mAdImageCache.startTransaction();
            mAdImageCache.putOnDisk(node, node.mAdImageUrl);
            mAdImageCache.commitTransaction();
        }
    }

    /**
     * In en_US both trees are required. Elsewhere SHOPALL alone is enough.
     */
    private boolean hasLinkTree() {
        boolean hasLinkTree = mShopRoot != null;
        if (useFireTree()) {
            hasLinkTree = hasLinkTree && mFireRoot != null;
        }

        return hasLinkTree;
    }

    /**
     * Returns true if the current locale has a FIRE tree, false if not.
     *
     * @return true if the current locale has a FIRE tree, false if not.
     */
    public static boolean useFireTree() {
        // This reads the locale on each call, so the answer follows any locale change between
        // calls.
        return WindowshopLocale.getCurrent().equals(AppLocale.EN_US);
    }

    /**
     * Set the LinkTreeListener to use for the given LinkTree.
     *
     * @param listener the listener.
     * @param tree     the LinkTree for which the listener wants notification of completion.
     */
    public final void setListener(final LinkTreeListener listener, final LinkTreeType tree) {
        // Only one listener is held across both trees. Setting one drops the other. Any other type
        // leaves both unchanged.
        if (tree == LinkTreeType.SHOPALL) {
            mShopListener = listener;
            mFireListener = null;

        } else if (tree == LinkTreeType.EXPLOREFIRE) {
            mFireListener = listener;
            mShopListener = null;
        }
    }

    /**
     * Clear the listeners.
     */
    public final void clearListeners() {
        mShopListener = null;
        mFireListener = null;
    }
}
