/*
 * Keeps the images for an AbsListView's rows in a SICS cache, moving each row's image between the
 * Available and Downloaded states as the list scrolls. A SicsImageCacheScrollingPolicy serves as
 * the list's scroll listener. Through the delegate below, it asks this class to load or demote
 * whole ranges of positions inside one SICS transaction. A request resolves the item's url, either
 * directly or through a callback, downloads the file first when a downloader is set, and then asks
 * SICS for the image; CacheObserver later tells each CacheListener when an image becomes available
 * or stops being so. Two url-keyed maps track which items use a url and which still hold a
 * reference, so an image is demoted only when its last referencing item leaves the window.
 */
package com.amazon.windowshop.fling.cache;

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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SicsAbsListViewImageCache<T> implements AbsListViewImageCache<T> {
    private ISicsCache mSicsCache;
    private final List<CacheListener<T>> mCacheListeners = new ArrayList<CacheListener<T>>();
    private final String CSR_FILE_NAME = "csr";
    private CacheObserver mCacheObserver;
    /**
     * Every item ever requested for a url. Observer events and visibility checks fan out through
     * it, and only clearFromMemory(true) empties it.
     */
    private Map<String, List<T>> mItemsByUrl = new HashMap<String, List<T>>();
    /**
     * Items that currently hold a reference to a url; the list size is the reference count, and
     * membership is decided by identity (==), not equals.
     */
    private Map<String, List<T>> mRefCountItemsByUrl = new HashMap<String, List<T>>();
    /**
     * Urls reported available at least once; onImageUnavailable fires only for these, so an image
     * still loading for the first time produces no unavailable event. Entries are never removed.
     */
    private Set<String> mHasUrlBecomeAvailable = new HashSet<String>();

    private final ImageUrlProvider<T> mUrlProvider;
    private final AsyncImageUrlProvider<T> mAsyncUrlProvider;
    private final PositionProvider<T> mPositionProvider;

    private final SicsImageCacheScrollingPolicy mPolicy;
    /**
     * The policy calls this from onScroll between startTransaction and commitTransaction, so the
     * direct calls below pass singleTransaction false and join the scroll transaction.
     */
    private SicsImageCacheScrollingPolicy.Delegate mPolicyDelegate = new SicsImageCacheScrollingPolicy.Delegate() {
        @Override
        public boolean startTransaction(String name) {
            return startSicsTransaction(name);
        }

        @Override
        public void makeDownloaded(List<Integer> positions) {
            for (Integer position : positions) {
                // Positions come from the previous window and can lie past the adapter's current
                // count if the data shrank; those are skipped.
                if (position < mListView.getAdapter().getCount()) {
                    final T item = (T) mListView.getAdapter().getItem(position);

                    if (item != null) {
                        String url;

                        if (mUrlProvider != null) {
                            url = mUrlProvider.getUrl(item);
                        } else {
                            // With an async provider the url may arrive after the scroll
                            // transaction has been committed, so the callback evicts in a
                            // transaction of its own.
                            url = mAsyncUrlProvider.getUrl(item, new AsyncImageUrlProvider.Callback() {
                                @Override
                                public void onUrlAvailable(String url) {
                                    evict(url, item, true);
                                }
                            });
                        }
                        if (url != null) {
                            evict(url, item, false);
                        }
                    }
                }
            }
        }

        @Override
        public void makeAvailable(List<Integer> positions) {
            for (Integer position : positions) {
                T item = (T) mListView.getAdapter().getItem(position);
                if (item != null) {
                    // Calls the private overload directly because the public request(int) checks
                    // isPositionAvailable, which still reflects the old window until this
                    // transaction commits.
                    request(position, false);
                }
            }
        }

        @Override
        public boolean commitTransaction() {
            return commitSicsTransaction();
        }
    };

    private final AbsListView mListView;
    private ImageDownloader mImageDownloader;

    private SicsAbsListViewImageCache(Builder<T> builder) {
        Context context = builder.mContext;
        mListView = builder.mListView;
        mUrlProvider = builder.mUrlProvider;
        mAsyncUrlProvider = builder.mAsyncUrlProvider;
        mPositionProvider = builder.mPositionProvider;
        mImageDownloader = builder.mImageDownloader;
        mPolicy = new SicsImageCacheScrollingPolicy(builder.mAvailableCacheSize,
                builder.mCsrCacheSize);
        mPolicy.setDelegate(mPolicyDelegate);

        // The CSR file lives in a folder named after the cache under the app cache dir; mkdir's
        // result is ignored, so an existing folder is fine.
        File csrCacheDir = new File(context.getCacheDir().getAbsolutePath() + "/" + builder.mCacheName);
        csrCacheDir.mkdir();

        // Both SICS size arguments are derived from availableCacheSize; for example, 20 gives 200
        // and 25.
        SicsConfigs.Builder configsBuilder = new SicsConfigs.Builder(context.getApplicationContext(),
                builder.mCacheName,
                builder.mAvailableCacheSize * 10,
                builder.mAvailableCacheSize + 5,
                builder.mMaxWidth,
                builder.mMaxHeight);
        configsBuilder.setCsrCacheSize(builder.mCsrCacheSize);
        configsBuilder.setCsrCacheFile(new File(csrCacheDir, CSR_FILE_NAME));
        configsBuilder.setLogLevel(SicsLogLevel.Error);
        configsBuilder.setMode(builder.mSicsMode);

        // On SicsException, construction fails with an IllegalStateException.
        try {
            mSicsCache = SicsCaches.createCache(configsBuilder.build());
            mCacheObserver = new CacheObserver();
            mSicsCache.registerObserver(mCacheObserver);
        } catch (SicsException e) {
            throw new IllegalStateException("Failed to create SICS cache", e);
        }
    }

    @Override
    public Drawable request(int position) {
        // Returns a drawable only for a position inside the current window whose image is already
        // loaded; otherwise it returns null and the image arrives later through
        // CacheListener.onImageAvailable.
        return isPositionAvailable(position)? request(position, true) : null;
    }

    private Drawable request(final int position, boolean singleTransaction) {
        final T item = (T) mListView.getAdapter().getItem(position);
        String url;

        if (mUrlProvider != null) {
            url = mUrlProvider.getUrl(item);
        } else {
            url = mAsyncUrlProvider.getUrl(item, new AsyncImageUrlProvider.Callback() {
                @Override
                public void onUrlAvailable(String url) {
                    // The list may have scrolled before the url arrived, so the position is looked
                    // up again and the request is dropped if it has left the window.
                    int position = mPositionProvider.getPosition(item);
                    if (isPositionAvailable(position)) {
                        // If this is async, it might have to download images from the server,
                        // in which case we will want to do a single transaction for the state change.
                        request(url, item, true);
                    }
                }
            });
        }

        // A null url from the async provider means the result comes later through the callback
        // above.
        return url != null? request(url, item, singleTransaction): null;
    }

    /**
     * Records the item's reference, then either starts a download or asks SICS for the image. With
     * singleTransaction true the state request gets its own transaction, and if that cannot start
     * (cache not ready) the request is silently dropped.
     */
    private Drawable request(final String url, final T item, boolean singleTransaction) {
        Drawable drawable = null;
        // The reference is taken before any download so that the download callback can tell
        // whether the item still wants the image.
        incrementRefCount(url, item);

        IFileIdentifier fileId = getFileId(url);
        boolean needDownload = fileId == null;
        if (needDownload && mImageDownloader != null) {
            mImageDownloader.downloadImage(url, new ImageDownloader.Callback() {
                @Override
                public void onImageDownloaded(String imageUrl, File localFile) {
                    // Re-requests only if the item was not evicted while the download ran.
                    if (containsInstance(getRefCountItemList(url), item)) {
                        request(url, item, true);
                    }
                }
            });
        } else {
            try {
                ISicsImage sicsImage = mSicsCache.get(fileId);
                // The url is stored on the image so the observer and clearNonVisibleFromMemory can
                // map the image back to its items.
                sicsImage.setUserObject(url);

                // An image already available is returned at once; otherwise loading starts and the
                // drawable is delivered through the observer.
                if (isImageAvailable(sicsImage)) {
                    drawable = sicsImage.getDrawable();
                } else {
                    // This will load the image in the background.
                    if (!singleTransaction || startSicsTransaction("requestStateChange(available)")) {
                        sicsImage.requestImageState(SicsImageState.Available);

                        if (singleTransaction) {
                            commitSicsTransaction();
                        }
                    }
                }
            } catch (SicsException e) {
                Log.e("SicsImageCache", "Error requesting url: " + url, e);
            }
        }

        return drawable;
    }

    /**
     * Drops one item's reference and demotes the image to Downloaded only when no item references
     * the url any more. For example, if two items share a url, evicting one leaves a count of 1
     * and the image stays available.
     */
    private void evict(String url, T item, boolean singleTransaction) {
        decrementRefCount(url, item);

        IFileIdentifier fileId = getFileId(url);
        boolean needDownload = fileId == null;
        if (!needDownload) {
           try {
               ISicsImage image = mSicsCache.get(fileId);
               if (getRefCount(url) == 0) {
                   if (!singleTransaction || startSicsTransaction("requestStateChange(downloaded)")) {
                       image.requestImageState(SicsImageState.Downloaded);
                       if (singleTransaction) {
                           commitSicsTransaction();
                       }
                   }
               }
           } catch (SicsException e) {
               Log.e("SicsImageCache", "Error requesting url: " + url, e);
           }
        }
    }

    @Override
    public void addCacheListener(CacheListener<T> listener){
        // Duplicates, judged by equals, are ignored.
        if (!mCacheListeners.contains(listener)) {
            mCacheListeners.add(listener);
        }
    }

    /**
     * Demotes every image that is available or pending availability in one transaction, trims
     * memory and resets the policy so the next onScroll rebuilds the window from scratch. With
     * resetUrlToItem true it also forgets the url-to-item map.
     */
    public void clearFromMemory(boolean resetUrlToItem) {
        if (mSicsCache.isReady()) {
            try {
                mSicsCache.startTransaction("makeAllDownloaded()");

                // Both pending and current states are queried, because an image that was requested
                // but not yet loaded only has Available as its pending state.
                for (ISicsImage i : mSicsCache.query(SicsOperationProgress.Pending, SicsImageState.Available)) {
                    i.requestImageState(SicsImageState.Downloaded);
                }
                for (ISicsImage i : mSicsCache.query(SicsOperationProgress.Current, SicsImageState.Available)) {
                    i.requestImageState(SicsImageState.Downloaded);
                }

                mSicsCache.commitTransaction();
                mSicsCache.trimMemory();
                mPolicy.reset();
                // All images were demoted, so no item holds a reference any more.
                mRefCountItemsByUrl.clear();

                if (resetUrlToItem) {
                    mItemsByUrl.clear();
                }
            } catch (SicsException e) {
                Log.w("SicsImageCache", "Failed to makeAllDownloaded().", e);
            }
        }
    }

    /**
     * Like clearFromMemory, but keeps the images of items in the visible rows; for each demoted
     * image the whole reference list is dropped.
     */
    public void clearNonVisibleFromMemory() {
        if (mSicsCache.isReady()) {
            try {
                mSicsCache.startTransaction("makeNonVisibleDownloaded()");

                for (ISicsImage i : mSicsCache.query(SicsOperationProgress.Pending, SicsImageState.Available)) {
                    if (!isVisible(i)) {
                        i.requestImageState(SicsImageState.Downloaded);
                        clearRefCount((String) i.getUserObject());
                    }
                }
                for (ISicsImage i : mSicsCache.query(SicsOperationProgress.Current, SicsImageState.Available)) {
                    if (!isVisible(i)) {
                        i.requestImageState(SicsImageState.Downloaded);
                        clearRefCount((String) i.getUserObject());
                    }
                }

                mSicsCache.commitTransaction();
                mSicsCache.trimMemory();
                mPolicy.reset();
            } catch (SicsException e) {
                Log.w("SicsImageCache", "Failed to makeNonVisibleDownloaded().", e);
            }
        }
    }

    @Override
    public void trimMemoryForBackgroundActivity() {
        // On JELLY_BEAN and later the visible rows keep their images; older versions demote
        // everything but keep the url-to-item map.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            clearNonVisibleFromMemory();
        } else {
            clearFromMemory(false);
        }
    }

    /**
     * An image counts as visible if any item mapped to its url lies between the first and last
     * visible positions, both inclusive.
     */
    private boolean isVisible(ISicsImage image) {
        boolean visible = false;
        int firstVisibleItem = mListView.getFirstVisiblePosition();
        int lastVisibleItem = mListView.getLastVisiblePosition();

        List<T> items = mItemsByUrl.get(image.getUserObject());

        if (items != null) {
            for (T item : items) {
                int position = mPositionProvider.getPosition(item);

                if (position >= firstVisibleItem && position <= lastVisibleItem) {
                    visible = true;
                    break;
                }
            }
        }

        return visible;
    }

    @Override
    public AbsListView.OnScrollListener getListViewOnScrollListener() {
        return mPolicy;
    }

    @Override
    public void destroy() {
        // Clears everything, including the url map, before deregistering the observer and shutting
        // SICS down; nothing happens if the cache is not ready.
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

    private boolean isPositionAvailable(int position) {
        return mPolicy.isPositionAvailable(position);
    }

    private class CacheObserver implements ISicsObserver {
        @Override
        public void onSicsImageChanged(ISicsImage sicsImage) {
            // Images without a url as their user object were not requested through this class and
            // are ignored.
            if (sicsImage.getUserObject() != null) {
                boolean imageAvailable = isImageAvailable(sicsImage);
                String url = (String) sicsImage.getUserObject();

                // Every item sharing the url is notified; with two such items and one listener,
                // the listener is called twice, once per item.
                for (T item : getItemList(url)) {
                    if (imageAvailable) {
                        mHasUrlBecomeAvailable.add(url);

                        for (CacheListener<T> cacheListener : mCacheListeners) {
                            Drawable drawable = sicsImage.getDrawable();
                            cacheListener.onImageAvailable(item, drawable);
                        }
                    } else if (mHasUrlBecomeAvailable.contains(url)) {
                        for (CacheListener<T> cacheListener : mCacheListeners) {
                            cacheListener.onImageUnavailable(item);
                        }
                    }
                }
            }
        }

        @Override
        public void onSicsError(ISicsImage sicsImage, SicsError sicsError) {
            // Only OpenFileError is retried, and only while some item still references the url;
            // the retry uses the first such item and its own transaction.
            if (sicsError.getErrorType() == SicsError.Type.OpenFileError &&
                    sicsImage.getUserObject() != null) {
                String url = (String) sicsImage.getUserObject();
                if (getRefCountItemList(url).size() != 0) {
                    // The image file could not be opened; request it again for an item
                    // that still references this url.
                    request(url, getRefCountItemList(url).get(0), true);
                }
            }
        }

        @Override
        public void onSicsReady() {
        }
    }

    /**
     * Turns SicsNotReadyException into false so callers can skip work instead of failing.
     */
    private boolean startSicsTransaction(String name) {
        boolean success = false;

        try {
            mSicsCache.startTransaction(name);
            success = true;
        } catch (SicsNotReadyException ignored) { }

        return success;
    }

    /**
     * A failed commit is reported as false; the policy then keeps its old window and retries on a
     * later scroll event.
     */
    private boolean commitSicsTransaction() {
        boolean success = false;

        try {
            mSicsCache.commitTransaction();
            success = true;
        } catch (SicsException ignored) { }

        return success;
    }

    /**
     * With a downloader, the identifier comes from the downloaded file's local path; without one,
     * it comes from the url itself with 0L.
     */
    private IFileIdentifier getFileId(String url) {
        IFileIdentifier fileId;

        if (mImageDownloader != null) {
            String imagePath = mImageDownloader.getAbsoluteImagePath(url);
            fileId = FileIdentifiers.valueOf(imagePath);
        } else {
            fileId = FileIdentifiers.valueOf(url, 0L);
        }

        return fileId;
    }

    /**
     * An image whose current state is Available but which has a pending demotion to NotLoaded or
     * Downloaded counts as unavailable.
     */
    private boolean isImageAvailable(ISicsImage image) {
        SicsImageState currentState = image.getImageState(SicsOperationProgress.Current);
        SicsImageState pendingState = image.getImageState(SicsOperationProgress.Pending);
        return currentState == SicsImageState.Available &&
                pendingState != SicsImageState.NotLoaded &&
                pendingState != SicsImageState.Downloaded;
    }

    /**
     * Adds the item at most once to each of the two maps, using identity.
     */
    private void incrementRefCount(String url, T item) {
        List<T> items = getItemList(url);
        if (!containsInstance(items, item)) {
            items.add(item);
        }

        // Increment ref count for url
        items = getRefCountItemList(url);
        if (!containsInstance(items, item)) {
            items.add(item);
        }
    }

    /**
     * Drops every reference to the url, so getRefCount returns 0 afterwards.
     */
    private void clearRefCount(String url) {
        mRefCountItemsByUrl.remove(url);
    }

    private void decrementRefCount(String url, T item) {
        List<T> items = getRefCountItemList(url);
        removeInstance(items, item);
    }

    private int getRefCount(String url) {
        List<T> items = getRefCountItemList(url);
        return items.size();
    }

    /**
     * Creates and stores an empty list on first use, so it never returns null.
     */
    private List<T> getItemList(String url) {
        List<T> items = mItemsByUrl.get(url);
        if (items == null) {
            items = new ArrayList<T>();
            mItemsByUrl.put(url, items);
        }

        return items;
    }

    private List<T> getRefCountItemList(String url) {
        List<T> items = mRefCountItemsByUrl.get(url);
        if (items == null) {
            items = new ArrayList<T>();
            mRefCountItemsByUrl.put(url, items);
        }

        return items;
    }

    /**
     * Compares by identity, so two equal but distinct items count as different.
     */
    private boolean containsInstance(List<T> theList, T item) {
        int i = 0;
        boolean found = false;
        for (; i < theList.size(); ++i) {
            if (theList.get(i) == item) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Removes only the first identical occurrence; an item that is absent is a no-op.
     */
    private void removeInstance(List<T> theList, T item) {
        int i = 0;
        for (; i < theList.size(); ++i) {
            if (theList.get(i) == item) {
                theList.remove(i);
                break;
            }
        }
    }

    /**
     * Required settings come through the constructor; the CSR size defaults to 0 and the mode to
     * SicsMode.Auto.
     */
    public static class Builder<T> implements AbsListViewImageCacheBuilder<T> {
        private final Context mContext;
        private final AbsListView mListView;
        private final int mMaxWidth;
        private final int mMaxHeight;
        private final String mCacheName;
        private int mCsrCacheSize = 0;
        private SicsMode mSicsMode = SicsMode.Auto;
        private final int mAvailableCacheSize;
        private PositionProvider<T> mPositionProvider;
        private ImageUrlProvider<T> mUrlProvider;
        private AsyncImageUrlProvider<T> mAsyncUrlProvider;
        private ImageDownloader mImageDownloader;

        public Builder(Context context, AbsListView listView, int maxWidth, int maxHeight,
                String cacheName, int availableCacheSize, PositionProvider<T> positionProvider) {
            mContext = context;
            mListView = listView;
            mMaxWidth = maxWidth;
            mMaxHeight = maxHeight;
            mCacheName = cacheName;
            mAvailableCacheSize = availableCacheSize;
            mPositionProvider = positionProvider;
        }

        @Override
        public AbsListViewImageCache<T> build() {
            return new SicsAbsListViewImageCache<T>(this);
        }

        @Override
        public AbsListViewImageCacheBuilder<T> setAsyncUrlProvider(AsyncImageUrlProvider<T> urlProvider) {
            mAsyncUrlProvider = urlProvider;
            return this;
        }

        @Override
        public AbsListViewImageCacheBuilder<T> setImageDownloader(ImageDownloader imageDownloader) {
            mImageDownloader = imageDownloader;
            return this;
        }

        @Override
        public AbsListViewImageCacheBuilder<T> setCsrCacheSize(int csrCacheSize) {
            mCsrCacheSize = csrCacheSize;
            return this;
        }
    }
}
