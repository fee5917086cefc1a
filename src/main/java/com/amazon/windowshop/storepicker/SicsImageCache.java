/*
 * Wraps a SICS image cache that is configured either for fullscreen backgrounds or for thumbnails,
 * and delivers decoded drawables to PanelImageSubscriber callbacks. Memory and disk requests made
 * before SICS reports ready are queued by URL. onSicsReady replays them inside one transaction.
 * Callers group requests between startTransaction and commitTransaction, and a commit also trims
 * memory. Results come back through onSicsImageChanged via the subscriber stored as the image's
 * user object, and errors are posted on the EventBus as ImageRetrievalFailed with the subscriber's
 * panel index.
 */
package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.WindowManager;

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
import com.amazon.windowshop.R;
import com.amazon.windowshop.storepicker.events.ContentEvents;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SicsImageCache implements ISicsObserver {
    private static final int MAX_THUMBS_IN_MEM = 15;
    private static final int MAX_BACKGROUNDS_IN_MEM = 3;
    private static final int MAX_THUMBS_ON_SD = 15;
    private static final int MAX_BACKGROUNDS_ON_SD = 5;

    private ISicsConfig mCacheConfig;
    private ISicsCache mCache;
    private final EventBus mBus = EventBus.getDefault();

    /**
     * Keyed by URL, so a second queued request for the same image replaces the earlier subscriber.
     * Both pending collections are guarded by their own monitors.
     */
    private final Map<String, PanelImageSubscriber> mPutInMemPending = new HashMap<String, PanelImageSubscriber>();
    private final Set<String> mPutOnDiskPending = new HashSet<String>();

    /**
     * Returns a SicsImageCache that can store MAX_BACKGROUNDS_IN_MEM (3) images in memory and store
     * MAX_BACKGROUNDS_ON_SD (5) on disk. Images are resized to fit the largest dimension of the
     * screen.
     * @param context
     * @return A SicsImageCache suitable for background images.
     */
    public static SicsImageCache getBackgroundFetcher(Context context) {
        int maxDimension = getMaxDeviceDimension(context);
        return new SicsImageCache(context, MAX_BACKGROUNDS_IN_MEM, MAX_BACKGROUNDS_ON_SD,
                maxDimension, maxDimension);
    }

    /**
     * Returns a SicsImageCache that can store MAX_THUMBS_IN_MEM (15) images in memory and store
     * MAX_THUMBS_ON_SD (15) on disk. Thumbs are resized to fit the dimensions of a thumb in the
     * R.dimen file.
     * @param context
     * @return A SicsImageCache suitable for thumbnails.
     */
    public static SicsImageCache getThumbFetcher(Context context) {
        int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.storepicker_thumb_max_width);
        int maxHeight = context.getResources().getDimensionPixelSize(R.dimen.storepicker_thumb_max_height);
        return new SicsImageCache(context, MAX_THUMBS_IN_MEM, MAX_THUMBS_ON_SD, maxWidth, maxHeight);
    }

    /**
     * Returns the larger side of the default display; for example, a 800x1280 screen gives 1280.
     */
    private static int getMaxDeviceDimension(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return Math.max(point.x, point.y);
    }

    private SicsImageCache(
            Context context, int maxInMem, int maxOnDisk, int maxWidth, int maxHeight) {
        Context appContext = context.getApplicationContext();
        String cacheDir = appContext.getCacheDir().getAbsolutePath();
        // The name encodes the size limits, so background and thumb caches use separate files; for
        // example, a 1280 max dimension gives "store-picker-cache-1280x1280".
        String cacheFileName = "store-picker-cache-" + maxWidth + "x" + maxHeight;
        SicsConfigs.Builder cacheConfigBuilder = new SicsConfigs.Builder(
                appContext, cacheFileName, maxOnDisk, maxInMem, maxWidth, maxHeight);
        cacheConfigBuilder.setLogLevel(SicsLogLevel.Error);
        cacheConfigBuilder.setDlCacheDir(new File(cacheDir));
        mCacheConfig = cacheConfigBuilder.build();
        startup();
    }

    /**
     * If creation fails, mCache stays null and every public operation returns early without doing
     * anything.
     */
    private void startup() {
        try {
            mCache = SicsCaches.createCache(mCacheConfig);
            mCache.registerObserver(this);
        }
        catch (SicsException e) {
            Utils.d("Sics initialization failed.");
        }
    }

    public void shutdown() {
        if (mCache == null) {
            return;
        }
        try {
            mCache.shutdown();
        }
        catch (SicsNotReadyException e) {
            Utils.d(e.getMessage());
        }
    }

    /**
     * Every call to startTransaction must be paired with a call to commitTransaction.
     */
    final void startTransaction() {
        if (mCache == null) {
            return;
        }
        try {
            mCache.startTransaction();
        }
        catch (SicsNotReadyException e) {
            Utils.d("Sics transaction start failed: " + e.getMessage());
        }
    }

    final void commitTransaction() {
        if (mCache == null) {
            return;
        }
        try {
            mCache.commitTransaction();
            // Memory is trimmed after each commit, which keeps the in-memory count within the
            // configured limit.
            mCache.trimMemory();
        }
        catch (SicsException e) {
            Utils.d("Sics transaction commit failed: " + e.getMessage());
        }
    }

    final void putInMem(String url, PanelImageSubscriber subscriber) {
        if (mCache == null) {
            return;
        }
        // The readiness check and the queueing happen under the same lock that onSicsReady holds
        // while draining.
        synchronized (mPutInMemPending) {
            if (!mCache.isReady()) {
                mPutInMemPending.put(url, subscriber);
                return;
            }
        }
        IFileIdentifier id = FileIdentifiers.valueOf(url, 0L);
        try {
            ISicsImage image = mCache.get(id);
            // An image already decoded in memory is handed over at once. Otherwise the subscriber
            // is attached to the image and the drawable arrives later through onSicsImageChanged.
            if (image.getImageState(SicsOperationProgress.Current) == SicsImageState.Available
                    && image.getDrawable() != null) {
                subscriber.onDrawableReceived(image.getDrawable());
            }
            else {
                image.setUserObject(subscriber);
                image.requestImageState(SicsImageState.Available);
            }
        }
        catch (SicsException e) {
            Utils.d("Sics fetch failed: " + e.getMessage());
        }
    }

    final void putOnDisk(String url) {
        if (mCache == null) {
            return;
        }
        synchronized (mPutOnDiskPending) {
            if (!mCache.isReady()) {
                mPutOnDiskPending.add(url);
                return;
            }
        }
        IFileIdentifier id = FileIdentifiers.valueOf(url, 0L);
        try {
            // Asks only for the Downloaded state, so the file is cached on disk without being
            // decoded into memory.
            mCache.get(id).requestImageState(SicsImageState.Downloaded);
        }
        catch (SicsException e) {
            Utils.d("Sending SICS image to disk failed: " + e.getMessage());
        }
    }

    @Override
    // Called by SICS when it has retrieved a requested image.
    public void onSicsImageChanged(ISicsImage image) {
        if (image == null) {
            return;
        }

        Drawable drawable = image.getDrawable();
        // Images with no drawable yet are ignored; the subscriber is called only once a drawable
        // exists.
        if (drawable != null) {
            ((PanelImageSubscriber) image.getUserObject()).onDrawableReceived(drawable);
        }
    }

    @Override
    public void onSicsError(ISicsImage image, SicsError error) {
        if (image != null) {
            PanelImageSubscriber subscriber = (PanelImageSubscriber) image.getUserObject();
            if (subscriber != null) {
                // Subscribers without a panel, such as EmptyPanelImageSubscriber, report index -1.
                mBus.post(new ContentEvents.ImageRetrievalFailed(subscriber.getPanelIndex()));
            }
        }
        Utils.d("SicsImageCache: Error: " + error.getDescription());
    }

    @Override
    public void onSicsReady() {
        synchronized (mPutInMemPending) {
            if (!mPutInMemPending.isEmpty()) {
                // The entries are copied and the map is cleared before replaying. This is because
                // putInMem, re-entering the same lock, may write to this map, which cannot be
                // changed while it is being iterated.
                Set<Map.Entry<String, PanelImageSubscriber>> entrySet =
                        new HashSet<Map.Entry<String, PanelImageSubscriber>>(
                        mPutInMemPending.entrySet());
                mPutInMemPending.clear();
                startTransaction();
                for (Map.Entry<String, PanelImageSubscriber> entry : entrySet) {
                    putInMem(entry.getKey(), entry.getValue());
                }
                commitTransaction();
            }
        }
        synchronized (mPutOnDiskPending) {
            if (!mPutOnDiskPending.isEmpty()) {
                startTransaction();
                for (String url : mPutOnDiskPending) {
                    putOnDisk(url);
                }
                commitTransaction();
                // Cleared only after the whole batch has been submitted.
                mPutOnDiskPending.clear();
            }
        }
    }

    /**
     * A subscription to a particular image. When an image that the holder of this object has fetched
     * becomes ready this is the callback chain that the image will go up.
     */
    abstract static class PanelImageSubscriber extends Panel.PanelSubscriber {
        PanelImageSubscriber(int index) {
            super(index);
        }

        abstract void onDrawableReceived(Drawable drawable);
    }

    /**
     * A subscriber with no panel whose methods are all empty.
     */
    static class EmptyPanelImageSubscriber extends PanelImageSubscriber {
        EmptyPanelImageSubscriber() {
            super(-1);
        }

        @Override
        void onDrawableReceived(Drawable drawable) {
            // Do nothing.
        }
    }
}
