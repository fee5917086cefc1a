/*
 * Caches images for the rows of an Android list view on top of a SICS cache. Each adapter item
 * maps to an image URL, the URL to a file identifier, and the file identifier to a cached image
 * whose state moves between Available and Downloaded. A scrolling policy, which is also handed out
 * as the list's scroll listener, drives those moves through a delegate that opens and commits
 * transactions and makes positions available, downloaded or cold-start ready. Two URL-keyed maps
 * track items: one holds every item linked to a URL so change notifications reach it, and the
 * other counts the items still referencing the URL, so the image is downgraded when that count
 * reaches zero. A registered observer forwards image state changes to listeners and retries after
 * file-open errors; instances come from the nested Builder and end with destroy.
 */
package com.amazon.windowshop.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.widget.AbsListView;

import com.amazon.sics.FileIdentifiers;
import com.amazon.sics.IFileIdentifier;
import com.amazon.sics.ISicsCache;
import com.amazon.sics.ISicsImage;
import com.amazon.sics.ISicsObserver;
import com.amazon.sics.SicsCaches;
import com.amazon.sics.SicsConfigs;
import com.amazon.sics.SicsError;
import com.amazon.sics.SicsException;
import com.amazon.sics.SicsImageState;
import com.amazon.sics.SicsLogLevel;
import com.amazon.sics.SicsMode;
import com.amazon.sics.SicsNotReadyException;
import com.amazon.sics.SicsOperationProgress;
import com.amazon.sics.SicsQueries;
import com.amazon.sics.SicsQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * T is the adapter item type; items are matched by identity (==), so two equal but distinct items
 * count as separate references.
 */
public final class SicsAbsListViewImageCache<T> implements AbsListViewImageCache<T> {
    /**
     * addCacheListener skips a listener already in the list, so each listener is notified once per
     * change.
     */
    final List<CacheListener<T>> mCacheListeners = new ArrayList<CacheListener<T>>();
    final AbsListView mListView;
    /**
     * When mUrlProvider is set it is always used; mAsyncUrlProvider is consulted only when
     * mUrlProvider is null.
     */
    final ImageUrlProvider<T> mUrlProvider;
    final AsyncImageUrlProvider<T> mAsyncUrlProvider;
    final SicsImageCacheScrollingPolicy mPolicy;
    /**
     * Maps an item back to its current list position; used by async URL callbacks and by the
     * visibility check.
     */
    final PositionProvider<T> mPositionProvider;
    /**
     * Optional; when present, file identifiers come from its local file paths, and it fetches
     * files before SICS is asked for them.
     */
    private final ImageDownloader mImageDownloader;
    ISicsCache mSicsCache;
    /**
     * Kept so destroy can deregister the same instance that the constructor registered.
     */
    private CacheObserver mCacheObserver;
    // Keeps track of all Items associated with a specific Image URL.
    private Map<String, List<T>> mItemsByUrl = new HashMap<String, List<T>>();
    // Keeps track of all Items currently referencing a specific Image URL.
    private Map<String, List<T>> mRefCountItemsByUrl = new HashMap<String, List<T>>();
    // In order to be notified when Images become unavailable again, a list of all image urls which became available has
    // to be maintained.
    Set<String> mHasUrlBecomeAvailable = new HashSet<String>();
    /**
     * The policy reaches the cache only through these callbacks, so all of its transaction and
     * state requests land here.
     */
    private SicsImageCacheScrollingPolicy.Delegate mPolicyDelegate = new SicsImageCacheScrollingPolicy.Delegate() {
        @Override
        public final boolean startTransaction(String reason) {
            // Returns false instead of throwing when the cache is not ready, so the caller can
            // skip the state changes.
            return startSicsTransaction(reason);
        }

        @Override
        public final boolean commitTransaction() {
            return commitSicsTransaction();
        }

        @Override
        public final void makeAvailable(List<Integer> positions) {
            for (Integer i : positions) {
                if (mListView.getAdapter().getItem(i) != null) {
                    // Passes false so request opens no transaction of its own and joins one
                    // already open; it also bypasses the policy's isPositionAvailable gate that
                    // the public request(int) applies.
                    request(i, false);
                }
            }
        }

        @Override
        public final void makeDownloaded(List<Integer> positions) {
            for (Integer i : positions) {
                // Skip positions past the end of the adapter.
                if (i < mListView.getAdapter().getCount()) {
                    @SuppressWarnings("unchecked")
                    final T item = (T) mListView.getAdapter().getItem(i);
                    if (item != null) {
                        String imageUrl;
                        if (mUrlProvider != null) {
                            imageUrl = mUrlProvider.getUrl(item);
                        } else {
                            // When the URL is not known yet, the callback later evicts with
                            // startTransaction true, so that eviction opens and commits its own
                            // transaction.
                            imageUrl = mAsyncUrlProvider.getUrl(item, new AsyncImageUrlProvider.Callback() {
                                @Override
                                public final void onUrlAvailable(String url) {
                                    evict(url, item, true);
                                }
                            });
                        }

                        if (imageUrl != null) {
                            // Passes false so the downgrade joins the caller's open transaction.
                            evict(imageUrl, item, false);
                        }
                    }
                }
            }
        }

        @Override
        public final void makeColdStartAvailable(List<Integer> positions) {
            // First, collect the urls of the given items
            List<String> urls = new ArrayList<String>();
            for (Integer i : positions) {
                @SuppressWarnings("unchecked")
                final T item = (T) mListView.getAdapter().getItem(i);
                if (item != null) {
                    String url;
                    if (mUrlProvider != null) {
                        url = mUrlProvider.getUrl(item);
                    } else {
                        // Only URLs returned right away are collected; the callback adds nothing
                        // to this pass.
                        url = mAsyncUrlProvider.getUrl(item, new AsyncImageUrlProvider.Callback() {
                            @Override
                            public final void onUrlAvailable(String url) {
                            }
                        });
                    }

                    if (url != null) {
                        urls.add(url);
                    }
                }
            }

            // Returns an empty set when the cache is not ready; duplicate URLs collapse into one
            // image.
            Set<ISicsImage> images = getCachedImages(urls);

            // Clear the csr flag on everything in the cache, then set it only for the collected images
            SicsQuery q = SicsQueries.all();
            try {
                Iterable<ISicsImage> allImages = mSicsCache.query(q);
                // Every image's flag is cleared before the collected ones are set, so an image in
                // both loops ends with the flag on; for example, three positions whose URLs
                // resolve to two cached images leave those two flagged.
                mSicsCache.startTransaction("makeColdStart");
                for (ISicsImage image : allImages) {
                    image.requestCsr(false);
                }

                for (ISicsImage image : images) {
                    image.requestCsr(true);
                }
                mSicsCache.commitTransaction();

            } catch (SicsException e) {

            }
        }
    };

    /**
     * Reached only through Builder.build; a failure to create the cache surfaces as
     * IllegalStateException.
     */
    private SicsAbsListViewImageCache(Builder<T> builder) {
        Context context = builder.mContext;
        mListView = builder.mListView;
        mUrlProvider = builder.mUrlProvider;
        mAsyncUrlProvider = builder.mAsyncUrlProvider;
        mPositionProvider = builder.mPositionProvider;
        mImageDownloader = builder.mImageDownloader;
        // The policy is wired to the delegate before the cache exists; the delegate's methods read
        // mSicsCache when they run.
        mPolicy = new SicsImageCacheScrollingPolicy(builder.mAvailableCacheSize, builder.mCsrCacheSize);
        mPolicy.setDelegate(mPolicyDelegate);

        // A folder named after the cache under the app's cache directory holds the csr file set
        // below.
        File sicsCacheFolder = new File(context.getCacheDir().getAbsolutePath() + "/" + builder.mCacheName);
        sicsCacheFolder.mkdir();

        // Two values are derived from the available size: ten times it and five more than it, so
        // an available size of 20 passes 200 and 25.
        SicsConfigs.Builder configsBuilder = new SicsConfigs.Builder(context.getApplicationContext(), builder.mCacheName,
                builder.mAvailableCacheSize * 10, builder.mAvailableCacheSize + 5, builder.mMaxWidth, builder.mMaxHeight);
        configsBuilder.setCsrCacheSize(builder.mCsrCacheSize);
        configsBuilder.setCsrCacheFile(new File(sicsCacheFolder, CSR_FILE_NAME));
        configsBuilder.setLogLevel(SicsLogLevel.Error);
        configsBuilder.setMode(builder.mSicsMode);

        // If cache creation fails, construction fails with an IllegalStateException.
        try {
            mSicsCache = SicsCaches.createCache(configsBuilder.build());
            mCacheObserver = new CacheObserver();
            // Registering here ties change and error callbacks to this instance's URL maps.
            mSicsCache.registerObserver(mCacheObserver);
        } catch (SicsException e) {
            throw new IllegalStateException("Failed to create SICS cache", e);
        }
    }

    @Override
    public final Drawable request(int position) {
        // Positions the policy does not treat as available return null without touching the item
        // maps.
        return !mPolicy.isPositionAvailable(position) ? null : request(position, true);
    }

    /**
     * Resolves the item and its URL, then delegates; with an async provider that has no URL yet
     * this returns null, and the callback requests later only if the item's position is still
     * available.
     */
    final Drawable request(int position, boolean startTransaction) {
        @SuppressWarnings("unchecked")
        final T item = (T) mListView.getAdapter().getItem(position);
        String imageUrl;
        if (mUrlProvider != null) {
            imageUrl = mUrlProvider.getUrl(item);
        } else {
            imageUrl = mAsyncUrlProvider.getUrl(item, new AsyncImageUrlProvider.Callback() {
                @Override
                public final void onUrlAvailable(String url) {
                    // Looks up the position from the item at callback time instead of reusing the
                    // index passed in.
                    int position = mPositionProvider.getPosition(item);
                    if (mPolicy.isPositionAvailable(position)) {
                        request(url, item, true);
                    }
                }
            });
        }

        // A null URL returns null and records nothing for the item.
        return imageUrl != null ? request(imageUrl, item, startTransaction) : null;
    }

    /**
     * Records the item in both maps, then either starts a download or asks SICS for the image; a
     * drawable is returned only when the image is already available, otherwise listeners hear of
     * it later through the observer.
     */
    final Drawable request(final String url, final T item, boolean startTransaction) {
        List<T> items = getItemList(url);
        if (!containsInstance(items, item)) {
            items.add(item);
        }

        List<T> refCountItems = getRefCountItemList(url);
        if (!containsInstance(refCountItems, item)) {
            refCountItems.add(item);
        }

        // Here, we will consult the image downloader, if one exists. Otherwise just fetch from SiCS.
        final IFileIdentifier fileId = getFileId(url);

        // A null id with a downloader present means the file must be fetched first; this returns
        // null and the callback requests again once the file is there.
        if (fileId == null && mImageDownloader != null) {
            mImageDownloader.downloadImage(url, new ImageDownloader.Callback() {
                @Override
                public final void onImageDownloaded(String imageUrl, File path) {
                    // Make sure that the policy even cares about the now downloaded image before requesting it.
                    if (containsInstance(getRefCountItemList(url), item)) {
                        // Runs outside the original call, so it opens and commits its own
                        // transaction.
                        request(url, item, true);
                    }
                }
            });

            return null;
        } else {
            try {
                ISicsImage image = mSicsCache.get(fileId);
                // The URL is stored on the image so the observer and the trim methods can map the
                // image back to its URL and items.
                image.setUserObject(url);

                // An image whose pending state is NotLoaded or Downloaded counts as unavailable,
                // so a new request reverses a pending downgrade.
                if (!isImageAvailable(image)) {
                    // Starts true so that, when startTransaction is false, the state change joins
                    // the caller's transaction.
                    boolean isTransactionOpen = true;
                    if (startTransaction) {
                        isTransactionOpen = startSicsTransaction("requestStateChange(available)");
                    }
                    if (isTransactionOpen) {
                        image.requestImageState(SicsImageState.Available);
                        if (startTransaction) {
                            commitSicsTransaction();
                        }
                    }
                } else {
                    // This is the only path that returns a drawable.
                    return image.getDrawable();
                }
            } catch (SicsException e) {
                Log.e("SicsImageCache", "Error requesting url: " + url, e);
            }
        }

        return null;
    }

    @Override
    public final void evict(String imageUrl, T item) {
        evict(imageUrl, item, true);
    }

    /**
     * Drops one reference and downgrades only at zero; with two items on one URL, evicting the
     * first leaves a count of 1 and changes nothing, and evicting the second downgrades the image.
     * mItemsByUrl is left intact, so later changes still reach both items.
     */
    final void evict(String imageUrl, T item, boolean startTransaction) {
        // Reduce the reference count for the url
        List<T> refCountItems = getRefCountItemList(imageUrl);
        // Removes only the first identical instance; an item not in the list is a no-op.
        for (int x = 0; x < refCountItems.size(); x++) {
            if (refCountItems.get(x) == item) {
                refCountItems.remove(x);
                break;
            }
        }

        final IFileIdentifier fileId = getFileId(imageUrl);
        // Without a file id there is no cached image to downgrade, but the reference is still
        // dropped.
        if (fileId != null) {
            try {
                ISicsImage image = mSicsCache.get(fileId);
                // If there are no more references to the url, downgrade it to downloaded
                if (getRefCountItemList(imageUrl).size() == 0) {
                    // Short-circuits: when startTransaction is false no transaction is opened, and
                    // the request joins the caller's.
                    if (!startTransaction || startSicsTransaction("requestStateChange(downloaded)")) {
                        image.requestImageState(SicsImageState.Downloaded);
                        if (startTransaction) {
                            commitSicsTransaction();
                        }
                    }
                }
            } catch (SicsException e) {
                Log.e("SicsImageCache", "Error requesting url: " + imageUrl, e);
            }
        }
    }

    @Override
    public final void addCacheListener(CacheListener<T> listener) {
        // contains uses equals, unlike the identity checks used for items.
        if (!mCacheListeners.contains(listener)) {
            mCacheListeners.add(listener);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public final void clearFromMemory(boolean clearAllItemAssociations) {
        // Does nothing when the cache is not ready.
        if (mSicsCache.isReady()) {
            try {
                mSicsCache.startTransaction("makeAllDownloaded()");
                // Both the pending and the current Available images are queried, so images still
                // on their way to Available are downgraded too.
                Iterable<ISicsImage> images = (Iterable<ISicsImage>) (Iterable) mSicsCache.query(
                        SicsOperationProgress.Pending, SicsImageState.Available);
                for (ISicsImage image : images) {
                    image.requestImageState(SicsImageState.Downloaded);
                }

                images = (Iterable<ISicsImage>) (Iterable) mSicsCache.query(SicsOperationProgress.Current,
                        SicsImageState.Available);
                for (ISicsImage image : images) {
                    image.requestImageState(SicsImageState.Downloaded);
                }
                mSicsCache.commitTransaction();
                mSicsCache.trimMemory();

                // Runs only after a successful commit and trim; on a SicsException the policy and
                // the maps are left unchanged.
                mPolicy.reset();
                mRefCountItemsByUrl.clear();

                // Keeping the associations lets listeners of known items still hear of later
                // changes.
                if (clearAllItemAssociations) {
                    mItemsByUrl.clear();
                }
            } catch (SicsException e) {
                Log.w("SicsImageCache", "Failed to makeAllDownloaded().", e);
            }
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public final void trimMemoryForBackgroundActivity() {
        // Older versions fall back to downgrading every available image while keeping item
        // associations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (mSicsCache.isReady()) {
                try {
                    mSicsCache.startTransaction("makeNonVisibleDownloaded()");
                    Iterable<ISicsImage> images = (Iterable<ISicsImage>) (Iterable) mSicsCache.query(
                            SicsOperationProgress.Pending, SicsImageState.Available);
                    for (ISicsImage image : images) {
                        // Visible images stay available; others are downgraded and all references
                        // to their URL are dropped.
                        if (!isVisible(image)) {
                            image.requestImageState(SicsImageState.Downloaded);
                            // The user object is the URL string set by request.
                            clearRefCount((String) image.getUserObject());
                        }
                    }
                    images = (Iterable<ISicsImage>) (Iterable) mSicsCache.query(SicsOperationProgress.Current,
                            SicsImageState.Available);
                    for (ISicsImage image : images) {
                        if (!isVisible(image)) {
                            image.requestImageState(SicsImageState.Downloaded);
                            clearRefCount((String) image.getUserObject());
                        }
                    }
                    mSicsCache.commitTransaction();
                    mSicsCache.trimMemory();
                    mPolicy.reset();
                } catch (SicsException e) {
                    Log.w("SicsImageCache", "Failed to makeNonVisibleDownloaded().", e);
                }
            }
        } else {
            clearFromMemory(false);
        }
    }

    /**
     * True if any item linked to the image's URL sits in the visible range, bounds included; with
     * first 10, last 15 and an item at 12 the image is visible. A URL with no item list is never
     * visible.
     */
    private boolean isVisible(ISicsImage image) {
        boolean isVisible = false;
        final int firstVisible = mListView.getFirstVisiblePosition();
        final int lastVisible = mListView.getLastVisiblePosition();

        List<T> items = mItemsByUrl.get(image.getUserObject());
        if (items != null) {
            for (T item : items) {
                final int position = mPositionProvider.getPosition(item);
                if (position >= firstVisible && position <= lastVisible) {
                    isVisible = true;
                    break;
                }
            }
        }

        return isVisible;
    }

    /**
     * Runs only if a transaction opens; then every image is set to NotLoaded with its csr flag
     * cleared, downloaded files are deleted, and the policy and both maps are reset.
     */
    @Override
    public final void clear() {
        if (startSicsTransaction("clearImageCache()")) {
            SicsQuery sicsQuery = SicsQueries.all();
            try {
                Iterable<ISicsImage> images = mSicsCache.query(sicsQuery);
                for (ISicsImage image : images) {
                    image.requestImageState(SicsImageState.NotLoaded);
                    image.requestCsr(false);
                }

                commitSicsTransaction();
                mSicsCache.trimMemory();
                if (mImageDownloader != null) {
                    mImageDownloader.deleteDownloadedFiles();
                }
                mPolicy.reset();
                mRefCountItemsByUrl.clear();
                mItemsByUrl.clear();
            } catch (SicsException e) {
            }
        }
    }

    @Override
    public final AbsListView.OnScrollListener getListViewOnScrollListener() {
        // The policy doubles as the scroll listener; it must be attached to the list view to see
        // scrolling.
        return mPolicy;
    }

    @Override
    public final void makeVisibleItemsColdStartReady() {
        // Hands the visible range and the total item count to the policy.
        mPolicy.updateColdStartReady(mListView.getFirstVisiblePosition(), mListView.getLastVisiblePosition(),
                mListView.getCount());
    }

    @Override
    public final void destroy() {
        // When the cache is not ready nothing happens; otherwise memory is cleared while the cache
        // can still take requests, then the observer is removed and the cache shut down.
        if (mSicsCache.isReady()) {
            clearFromMemory(true);
            mSicsCache.deregisterObserver(mCacheObserver);

            try {
                mSicsCache.shutdown();
            } catch (SicsNotReadyException e) {
                Log.w("SicsImageCache", "Failed to shutdown properly", e);
            }
        }
    }

    private final class CacheObserver implements ISicsObserver {
        @Override
        public final void onSicsReady() {
        }

        /**
         * Images without a user object were never requested here and are ignored. For each linked
         * item, an available image records the URL and sends the drawable to every listener; an
         * unavailable one sends onImageUnavailable only if the URL was available before.
         */
        @Override
        public final void onSicsImageChanged(ISicsImage image) {
            // Update the state of everything linked to this url.
            final Object userObject = image.getUserObject();
            if (userObject != null) {
                boolean available = isImageAvailable(image);
                String imageUrl = (String) userObject;
                List<T> items = getItemList(imageUrl);
                for (T item : items) {
                    if (available) {
                        mHasUrlBecomeAvailable.add(imageUrl);

                        for (CacheListener<T> l : mCacheListeners) {
                            l.onImageAvailable(item, image.getDrawable());
                        }
                    } else if (mHasUrlBecomeAvailable.contains(imageUrl)) {
                        for (CacheListener<T> l : mCacheListeners) {
                            l.onImageUnavailable(item);
                        }
                    }
                }
            }
        }

        /**
         * Retries with the first item still referencing the URL; with no references left there is
         * no retry.
         */
        @Override
        public final void onSicsError(ISicsImage image, SicsError error) {
            // If there was an error opening the file, re-attempt to fetch the image.
            if (error.getErrorType() == SicsError.Type.OpenFileError && image.getUserObject() != null) {
                String imageUrl = (String) image.getUserObject();
                if (getRefCountItemList(imageUrl).size() != 0) {
                    request(imageUrl, getRefCountItemList(imageUrl).get(0), true);
                }
            }
        }
    }

    private static final String CSR_FILE_NAME = "csr";

    /**
     * Turns a not-ready cache into false instead of an exception.
     */
    final boolean startSicsTransaction(String reason) {
        try {
            mSicsCache.startTransaction(reason);
            return true;
        } catch (SicsNotReadyException e) {
        }

        return false;
    }

    /**
     * Any SicsException on commit becomes false.
     */
    final boolean commitSicsTransaction() {
        try {
            mSicsCache.commitTransaction();
            return true;
        } catch (SicsException e) {
        }

        return false;
    }

    // =================================================================================================================
    //
    // Utility/Helper methods
    //
    // =================================================================================================================

    private IFileIdentifier getFileId(String url) {
        // With a downloader the id comes from the local absolute path for the URL; otherwise it
        // comes from the URL itself with 0L as the second argument.
        final IFileIdentifier fileId;

        if (mImageDownloader != null) {
            fileId = FileIdentifiers.valueOf(mImageDownloader.getAbsoluteImagePath(url));
        } else {
            fileId = FileIdentifiers.valueOf(url, 0L);
        }
        return fileId;
    }

    /**
     * Current must be Available and pending must not be heading to NotLoaded or Downloaded;
     * current Available with pending Downloaded gives false.
     */
    static boolean isImageAvailable(ISicsImage image) {
        final SicsImageState current = image.getImageState(SicsOperationProgress.Current);
        final SicsImageState pending = image.getImageState(SicsOperationProgress.Pending);

        return current == SicsImageState.Available && pending != SicsImageState.NotLoaded
                && pending != SicsImageState.Downloaded;
    }

    private void clearRefCount(String url) {
        // The image is being made unavailable, so its references can be dropped.
        mRefCountItemsByUrl.remove(url);
    }

    /**
     * Creates and stores an empty list on a miss, so a lookup alone adds a map entry; callers
     * change the returned list in place.
     */
    final List<T> getItemList(String imageUrl) {
        List<T> items = mItemsByUrl.get(imageUrl);
        if (items == null) {
            items = new ArrayList<T>();
            mItemsByUrl.put(imageUrl, items);
        }
        return items;
    }

    /**
     * Same create-on-miss behavior as getItemList, but for the reference counts.
     */
    final List<T> getRefCountItemList(String imageUrl) {
        List<T> items = mRefCountItemsByUrl.get(imageUrl);
        if (items == null) {
            items = new ArrayList<T>();
            mRefCountItemsByUrl.put(imageUrl, items);
        }
        return items;
    }

    @SuppressWarnings("rawtypes")
    static boolean containsInstance(List list, Object item) {
        boolean found = false;
        for (int x = 0; x < list.size(); x++) {
            if (list.get(x) == item) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Resolves each URL to a file id and then to an image, skipping null ids and images that fail
     * as not ready; the set removes duplicates.
     */
    final Set<ISicsImage> getCachedImages(List<String> imageUrls) {
        Set<ISicsImage> images = new HashSet<ISicsImage>();

        if (mSicsCache.isReady()) {
            for (String imageUrl : imageUrls) {
                IFileIdentifier fileId = getFileId(imageUrl);
                if (fileId != null) {
                    try {
                        images.add(mSicsCache.get(fileId));
                    } catch (SicsNotReadyException e) {
                    }
                }
            }
        }

        return images;
    }

    // =================================================================================================================
    //
    // Builder Class
    //
    // =================================================================================================================
    public final static class Builder<T> implements AbsListViewImageCacheBuilder<T> {
        /**
         * Required values, fixed at construction; the optional delegates below are set through the
         * setters.
         */
        final AbsListView mListView;
        final Context mContext;
        final int mMaxWidth;
        final int mMaxHeight;
        final String mCacheName;
        final int mAvailableCacheSize;
        // Delegates.
        PositionProvider<T> mPositionProvider;
        AsyncImageUrlProvider<T> mAsyncUrlProvider;
        ImageUrlProvider<T> mUrlProvider;
        ImageDownloader mImageDownloader;
        /**
         * Defaults to 0 unless setCsrCacheSize is called.
         */
        int mCsrCacheSize = 0;
        /**
         * setBitmapMode(true) switches to Bitmap, and false goes back to Auto.
         */
        private SicsMode mSicsMode = SicsMode.Auto;

        public Builder(Context context, AbsListView listView, int maxWidth, int maxHeight, String cacheName,
                int availableCacheSize, PositionProvider<T> positionProvider) {
            mContext = context;
            mListView = listView;
            mMaxWidth = maxWidth;
            mMaxHeight = maxHeight;
            mCacheName = cacheName;
            mAvailableCacheSize = availableCacheSize;
            mPositionProvider = positionProvider;
        }

        @Override
        public final AbsListViewImageCache<T> build() {
            // Each call creates a new cache and may throw IllegalStateException if SICS cache
            // creation fails.
            return new SicsAbsListViewImageCache<T>(this);
        }

        @Override
        public final AbsListViewImageCacheBuilder<T> setBitmapMode(boolean bitmapMode) {
            mSicsMode = bitmapMode ? SicsMode.Bitmap : SicsMode.Auto;
            return this;
        }

        @Override
        public final AbsListViewImageCacheBuilder<T> setUrlProvider(ImageUrlProvider<T> urlProvider) {
            mUrlProvider = urlProvider;
            return this;
        }

        @Override
        public final AbsListViewImageCacheBuilder<T> setAsyncUrlProvider(AsyncImageUrlProvider<T> urlProvider) {
            mAsyncUrlProvider = urlProvider;
            return this;
        }

        @Override
        public final AbsListViewImageCacheBuilder<T> setImageDownloader(ImageDownloader downloader) {
            mImageDownloader = downloader;
            return this;
        }

        @Override
        public final AbsListViewImageCacheBuilder<T> setCsrCacheSize(int size) {
            mCsrCacheSize = size;
            return this;
        }
    }
}
