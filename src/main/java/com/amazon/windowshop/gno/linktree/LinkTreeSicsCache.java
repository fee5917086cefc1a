/*
 * Connects link tree nodes to an image cache library: each image is requested by URL, and the
 * resulting drawable is pushed into every node registered for that URL. The two factory variants
 * differ in size limits, cache directory, and which node field and listener list receive the
 * drawable. Requests made before the cache is ready are parked in pending maps and replayed inside
 * a transaction when onSicsReady fires. Later images arrive through onSicsImageChanged, which uses
 * the URL stored as the image's user object to find the nodes in mNodesByUrl. If cache creation
 * fails, mCache stays null and every operation returns early.
 */
package com.amazon.windowshop.gno.linktree;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.amazon.sics.FileIdentifiers;
import com.amazon.sics.IFileIdentifier;
import com.amazon.sics.ISicsCache;
import com.amazon.sics.ISicsConfig;
import com.amazon.sics.ISicsImage;
import com.amazon.sics.ISicsObserver;
import com.amazon.sics.SicsCaches;
import com.amazon.sics.SicsConfigs;
import com.amazon.sics.SicsError;
import com.amazon.sics.SicsException;
import com.amazon.sics.SicsImageState;
import com.amazon.sics.SicsLogLevel;
import com.amazon.sics.SicsNotReadyException;
import com.amazon.sics.SicsOperationProgress;
import com.amazon.sics.SicsQueries;
import com.amazon.windowshop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class LinkTreeSicsCache implements ISicsObserver {
    private static final String TAG = LinkTreeSicsCache.class.getSimpleName();

    /**
     * Null when createCache threw; each method that uses it checks for null first.
     */
    private ISicsCache mCache;

    /**
     * Maps a URL to its node for in-memory requests made before the cache was ready; a later
     * request for the same URL overwrites the earlier node here, while both stay in mNodesByUrl.
     */
    private final Map<String, LinkTreeNode> mPutInMemPending = new HashMap<String, LinkTreeNode>();
    private final Map<String, LinkTreeNode> mPutOnDiskPending = new HashMap<String, LinkTreeNode>();
    /**
     * Every node that asked for a URL, so one loaded image can fill several nodes; entries are
     * cleared only by deleteAllImages.
     */
    private final Map<String, List<LinkTreeNode>> mNodesByUrl = new HashMap<String, List<LinkTreeNode>>();

    public static LinkTreeSicsCache getCategoryImageCache(Context context) {
        final int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.gno_image_width);
        final int maxHeight = context.getResources().getDimensionPixelSize(R.dimen.gno_image_height);
        // Category images: 25 in memory, stored under the gnoCatImages directory of the app cache.
        LinkTreeSicsCache categoryImageCache = new LinkTreeSicsCache(context, maxWidth, maxHeight, 25, 25, "/gnoCatImages") {
            @Override
            public final void setNodeImage(LinkTreeNode node, Drawable drawable) {
                node.mCategoryDrawable = drawable;
                // Before the icon is fetched from Sics, the node is tracked by icon listeners.
                // Once the icon is ready, notify the listeners and clear the list.
                if (node.mCategoryImageChangedListeners != null && drawable != null) {
                    for (LinkTreeNode.GNOImageListener listener : node.mCategoryImageChangedListeners) {
                        listener.onGNOImageChanged(drawable);
                    }
                    node.mCategoryImageChangedListeners = null;
                }
            }
        };
        return categoryImageCache;
    }

    public static LinkTreeSicsCache getAdImageCache(Context context) {
        final int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.gno_background_ad_width);
        final int maxHeight = context.getResources().getDimensionPixelSize(R.dimen.gno_background_ad_height);
        // Ad images keep only 2 in memory.
        LinkTreeSicsCache adImageCache = new LinkTreeSicsCache(context, maxWidth, maxHeight,
                2, 25, "/gnoAdImages") {
            @Override
            public final void setNodeImage(LinkTreeNode node, Drawable drawable) {
                node.mAdDrawable = drawable;
                // Before the ad is fetched from Sics, the node is tracked by ad listeners.
                // Once the ad is ready, notify the listeners and clear the list.
                if (node.mAdImageChangedListeners != null && drawable != null) {
                    for (LinkTreeNode.GNOImageListener listener : node.mAdImageChangedListeners) {
                        listener.onGNOImageChanged(drawable);
                    }
                    node.mAdImageChangedListeners = null;
                }
            }
        };
        return adImageCache;
    }
    /**
     * Subclasses choose which node field receives the drawable; this is called both for an
     * immediate hit in putInMem and for asynchronous updates.
     */
    public abstract void setNodeImage(LinkTreeNode node, Drawable drawable);

    private LinkTreeSicsCache(Context context, final int maxWidth, final int maxHeight, final int maxImagesInMem, final int maxImagesOnSd, final String cacheDirName) {
        final Context appContext = context.getApplicationContext();
        final String cacheDir = appContext.getCacheDir().getAbsolutePath();
        // The name depends only on the size, for example 300 by 200 pixels gives
        // "linktree-cache-300x200".
        final String cacheFileName = "linktree-cache-" + maxWidth + "x" + maxHeight;
        SicsConfigs.Builder cacheConfigBuilder = new SicsConfigs.Builder(appContext, cacheFileName, maxImagesInMem, 25, maxWidth, maxHeight);
        cacheConfigBuilder.setLogLevel(SicsLogLevel.Error);
        cacheConfigBuilder.setDlCacheDir(new File(cacheDir + cacheDirName));
        ISicsConfig config = cacheConfigBuilder.build();
        try {
            mCache = SicsCaches.createCache(config);
            // Registering makes this object receive onSicsReady and onSicsImageChanged.
            mCache.registerObserver(this);
        } catch (SicsException e) {}
    }

    public final void shutdown() {
        if (mCache == null) {
            return;
        }
        try {
            mCache.shutdown();
        } catch (SicsNotReadyException e) {}
    }

    final void startTransaction() {
        if (mCache == null) {
            return;
        }
        try {
            mCache.startTransaction();
        } catch (SicsNotReadyException e) {}
    }

    final void commitTransaction() {
        if (mCache == null) {
            return;
        }
        try {
            mCache.commitTransaction();
            mCache.trimMemory();
        } catch (SicsException e) {}
    }

    final void putInMem(LinkTreeNode node, String url) {
        if (mCache == null) {
            return;
        }
        // The node is registered before the readiness check so that an image-change callback can
        // reach it even while the request is parked.
        getNodeList(url).add(node);
        // Checking readiness and parking under the same lock that onSicsReady holds while draining
        // means a request is either parked before the drain or sees the cache as ready.
        synchronized(mPutInMemPending) {
            if (!mCache.isReady()) {
                mPutInMemPending.put(url, node);
                return;
            }
        }

        final IFileIdentifier id = FileIdentifiers.valueOf(url, 0L);
        try {
            ISicsImage image = mCache.get(id);
            // An image that is already available is applied at once; otherwise the URL is stored
            // as the user object so onSicsImageChanged can find the nodes when the image loads.
            if (image.getImageState(SicsOperationProgress.Current) == SicsImageState.Available && image.getDrawable() != null) {
                setNodeImage(node, image.getDrawable());
            } else {
                image.setUserObject(url);
                image.requestImageState(SicsImageState.Available);
            }
        } catch (SicsException e) {}
    }
    final void putOnDisk(LinkTreeNode node, String url) {
        if (mCache == null) {
            return;
        }
        getNodeList(url).add(node);
        synchronized(mPutOnDiskPending) {
            if (!mCache.isReady()) {
                mPutOnDiskPending.put(url, node);
                return;
            }
        }

        final IFileIdentifier id = FileIdentifiers.valueOf(url, 0L);
        try {
            ISicsImage image = mCache.get(id);
            image.setUserObject(url);
            // Unlike putInMem, this never applies a drawable directly; any drawable reaches nodes
            // only through onSicsImageChanged.
            image.requestImageState(SicsImageState.Downloaded);
        } catch (SicsException e) {}
    }

    /**
     * Creates and stores an empty list on first use so callers can always add to it; because
     * onSicsImageChanged also calls it, a URL with no nodes gains an empty entry.
     */
    private List<LinkTreeNode> getNodeList(String url) {
        List<LinkTreeNode> items = mNodesByUrl.get(url);
        if(items == null) {
            items = new ArrayList<LinkTreeNode>();
            mNodesByUrl.put(url, items);
        }
        return items;
    }

    @Override
    public void onSicsError(ISicsImage image, SicsError error) {}

    @Override
    public void onSicsImageChanged(ISicsImage image) {
        if (image == null) {
            return;
        }
        final String url = (String) image.getUserObject();
        // Images without a URL user object were not requested through putInMem or putOnDisk, so
        // there are no nodes to update.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Hand the drawable to every node registered for this URL.
        for (LinkTreeNode node : getNodeList(url)) {
            setNodeImage(node, image.getDrawable());
        }
    }

    @Override
    public void onSicsReady() {
        synchronized (mPutInMemPending) {
            if (!mPutInMemPending.isEmpty()) {
                // The snapshot lets the map be cleared before replay; putInMem re-enters this same
                // lock, which Java allows for the thread holding it, and now finds the cache
                // ready.
                Set<Map.Entry<String, LinkTreeNode>> entrySet = new HashSet<Map.Entry<String, LinkTreeNode>>(mPutInMemPending.entrySet());
                mPutInMemPending.clear();
                // Replayed requests are batched into one transaction and committed together.
                startTransaction();
                for (Map.Entry<String, LinkTreeNode> entry : entrySet) {
                    putInMem(entry.getValue(), entry.getKey());
                }
                commitTransaction();
            }
        }
        synchronized (mPutOnDiskPending) {
            if (!mPutOnDiskPending.isEmpty()) {
                Set<Map.Entry<String, LinkTreeNode>> entrySet = new HashSet<Map.Entry<String, LinkTreeNode>>(mPutOnDiskPending.entrySet());
                mPutOnDiskPending.clear();
                startTransaction();
                for (Map.Entry<String, LinkTreeNode> entry : entrySet) {
                    putOnDisk(entry.getValue(), entry.getKey());
                }
                commitTransaction();
                mPutOnDiskPending.clear();
            }
        }
    }

    /**
     * Asks every cached image to drop back to NotLoaded, commits, then deletes the download
     * directory's entries and the directory itself; mNodesByUrl is cleared only when that
     * directory existed.
     */
    public final void deleteAllImages() {
        if (mCache == null) {
            return;
        }
        try {
            ISicsConfig config = mCache.getConfig();
            startTransaction();
            for (ISicsImage image : mCache.query(SicsQueries.all())) {
                image.requestImageState(SicsImageState.NotLoaded);
                image.requestCsr(false);
            }
            commitTransaction();
            File cacheDir = config.getDlCacheDir();
            if (cacheDir.exists()) {
                // Only direct entries are deleted, and the directory delete succeeds only once the
                // directory is empty.
                for (String cachedFile : cacheDir.list()) {
                    new File(cacheDir, cachedFile).delete();
                }
                cacheDir.delete();
                mNodesByUrl.clear();
            }
        } catch (SicsException e) {}
    }
}
