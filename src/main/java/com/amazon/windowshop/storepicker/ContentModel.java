/*
 * Keeps the single in-memory copy of store picker panel data and decides whether to use it,
 * restore it from disk or fetch it again. loadContent chooses among these with isCacheValid, which
 * compares SystemClock.elapsedRealtime with the persisted time of the last successful fetch and a
 * refresh interval taken from the panel config. FetchRunner drives each request through
 * ContentFetcher, and the shared mIsAlreadyBusy flag lets only one fetch run at a time. Once data
 * is in place, preparePanelDataForDisplay queues images on the two SicsImageCache fetchers and
 * posts ContentEvents on the default EventBus.
 */
package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;

import com.amazon.android.webkit.AmazonCookieManager;
import com.amazon.mShop.android.net.CallObserver;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.account.AccountCookieSyncManager;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.storepicker.events.ContentEvents;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ContentModel {
    private static final String CONTENT_LAST_REFRESH_TIME_KEY = "StorePickerContentLastRefreshTime";
    /**
     * Refresh interval in milliseconds (300000 is five minutes), used when the panel config has no
     * refreshStorePickerPanelsDelay value.
     */
    private static final int CONTENT_REFRESH_TIME_DEFAULT = 300000;
    private static final String CONTENT_REFRESH_TIME_DEFAULT_KEY = "StorePickerContentRefreshTimeDefault";
    private static ContentModel instance;
    private final EventBus mBus = EventBus.getDefault();
    private SicsImageCache mBackgroundFetcher;
    private int mContentRefreshTime;
    private Context mContext;
    private int mActivePanelIndex = 0;
    /**
     * Current parsed content, or null when nothing is loaded; hasData tests this, and clearCache
     * resets it.
     */
    private volatile ContentParser sCachedParser = null;
    /**
     * Value of SystemClock.elapsedRealtime at the last successful response, persisted under
     * CONTENT_LAST_REFRESH_TIME_KEY.
     */
    private long mContentLastFetchedTime;
    private SicsImageCache mThumbFetcher;
    /**
     * True while a FetchRunner request is in flight; loadContent and fetch return early while it
     * is set.
     */
    private final AtomicBoolean mIsAlreadyBusy = new AtomicBoolean(false);
    private static final ServiceCallIdentifier sServiceCallId = new ServiceCallIdentifier("StorePicker", "Prefetcher");

    /**
     * Lazily creates the singleton from the first caller's context; later calls ignore their
     * context argument. shutdown drops the instance, so the next call builds a fresh one.
     */
    public static ContentModel getInstance(Context context) {
        if (instance == null) {
            instance = new ContentModel(context);
        }
        return instance;
    }

    private static void clearInstance() {
        instance = null;
    }

    private ContentModel(Context context) {
        this.mContext = context.getApplicationContext();
        // Restores the refresh interval and last fetch time saved by earlier runs, so cache age
        // carries across process restarts.
        this.mContentRefreshTime = AndroidPlatform.getInstance().getDataStore().getInt(CONTENT_REFRESH_TIME_DEFAULT_KEY);
        this.mContentLastFetchedTime = AndroidPlatform.getInstance().getDataStore().getLong(CONTENT_LAST_REFRESH_TIME_KEY);
        this.mBackgroundFetcher = SicsImageCache.getBackgroundFetcher(this.mContext);
        this.mThumbFetcher = SicsImageCache.getThumbFetcher(this.mContext);
    }

    public int getActivePanelIndex() {
        return this.mActivePanelIndex;
    }

    public void panelSelected(int panelIndex) {
        // Ignores indices past the end, and any call made before data exists.
        if (!hasData() || panelIndex >= getCachedParser().getPanels().size()) {
            return;
        }
        boolean panelChanged = panelIndex != this.mActivePanelIndex;
        // Switching panels loads the new panel's background and notifies listeners; reselecting
        // the active panel only reports it ready for display.
        if (panelChanged) {
            Utils.d("ContentModel:PanelSelected: " + panelIndex);
            this.mActivePanelIndex = panelIndex;
            loadPanelContent(panelIndex);
            this.mBus.post(new ContentEvents.PanelSelected(panelIndex));
            return;
        }
        panelLoaded(panelIndex);
    }

    public void panelLoaded(int panelIndex) {
        this.mBus.post(new ContentEvents.PanelReadyForDisplay(panelIndex));
    }

    public void shutdown() {
        this.mBackgroundFetcher.shutdown();
        this.mThumbFetcher.shutdown();
        instance = null;
    }

    /**
     * Moves every panel's images out of memory: the thumbnail and current-orientation background
     * are queued to disk, and the panel's drawables are cleared.
     */
    public void flushPanelMemCache() {
        if (!hasData()) {
            return;
        }
        this.mBackgroundFetcher.startTransaction();
        this.mThumbFetcher.startTransaction();
        for (Panel panel : getCachedParser().getPanels()) {
            this.mThumbFetcher.putOnDisk(panel.getThumbUrl());
            this.mBackgroundFetcher.putOnDisk(panel.getBackgroundUrlForOrientation());
            panel.clearAllDrawables();
        }
        this.mThumbFetcher.commitTransaction();
        this.mBackgroundFetcher.commitTransaction();
    }

    /**
     * Loads the current-orientation background into memory through the panel's subscriber and
     * queues the other orientation to disk only. An index with no panel does nothing.
     */
    public void loadPanelContent(int panelIndex) {
        Panel panel = getPanel(panelIndex);
        if (panel == null) {
            return;
        }
        this.mBackgroundFetcher.startTransaction();
        String bgPortraitUrl = panel.getBackgroundUrlForOrientation();
        SicsImageCache.PanelImageSubscriber subscriber = panel.getBackgroundSubscriberForOrientation();
        this.mBackgroundFetcher.putInMem(bgPortraitUrl, subscriber);
        String bgLandscapeUrl = panel.getBackgroundUrlForInactiveOrientation();
        this.mBackgroundFetcher.putOnDisk(bgLandscapeUrl);
        this.mBackgroundFetcher.commitTransaction();
    }

    /**
     * Frees a panel's background drawables but keeps its current-orientation background queued on
     * disk.
     */
    public void unloadPanelContent(int panelIndex) {
        Panel panel = getPanel(panelIndex);
        if (panel == null) {
            return;
        }
        panel.clearBackgroundDrawables();
        this.mBackgroundFetcher.startTransaction();
        this.mBackgroundFetcher.putOnDisk(panel.getBackgroundUrlForOrientation());
        this.mBackgroundFetcher.commitTransaction();
    }

    public Panel getPanel(int index) {
        if (hasData()) {
            List<Panel> panels = getCachedParser().getPanels();
            // Negative or too-large indices return null with a debug log rather than throwing.
            if (index >= 0 && index < panels.size()) {
                return panels.get(index);
            }
            Utils.d("ContentModel: Tried to get a panel with a bad index: " + index);
            return null;
        }
        return null;
    }

    public int getNumPanels() {
        if (!hasData()) {
            return 0;
        }
        return getCachedParser().getPanels().size();
    }

    /**
     * Example: last fetch at 1,000,000 ms, now 1,200,000 ms and interval 300000 give an age of
     * 200000, which is valid. The age >= 0 test rejects a stored time later than now, as happens
     * after a reboot resets elapsedRealtime.
     */
    public boolean isCacheValid() {
        long now = SystemClock.elapsedRealtime();
        long age = now - this.mContentLastFetchedTime;
        return age >= 0 && age < ((long) this.mContentRefreshTime);
    }

    public boolean hasData() {
        return getCachedParser() != null;
    }

    /**
     * Drops the in-memory data, resets the active panel to 0, and deletes the storepicker-cache
     * file in the cache directory on a background thread.
     */
    public synchronized void clearCache() {
        this.sCachedParser = null;
        this.mActivePanelIndex = 0;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (ContentModel.this.mContext != null) {
                    File file = new File(ContentModel.this.mContext.getCacheDir(), "storepicker-cache");
                    file.delete();
                    return null;
                }
                return null;
            }
        }.execute(new Void[0]);
    }

    /**
     * A stale cache triggers a fetch for display. A fresh cache already in memory is shown at once
     * and refreshed in the background. A fresh cache not in memory is restored from disk. The
     * method does nothing while a fetch is running.
     */
    public void loadContent() {
        if (this.mIsAlreadyBusy.get()) {
            return;
        }
        boolean shouldFetch = !isCacheValid();
        if (shouldFetch) {
            Utils.d("ContentModel: No cached data, fetching fresh.");
            new FetchRunner().fetch();
        } else if (hasData()) {
            Utils.d("ContentModel: Using existing data.");
            preparePanelDataForDisplay(getCachedParser());
            new FetchRunner().updateCacheInBackground();
        } else {
            restoreDiskCache();
        }
    }

    public void prefetch() {
        new FetchRunner().prefetch();
    }

    /**
     * Reads the saved content off the main thread. If that fails it falls back to a full fetch; if
     * it succeeds it installs and displays the data, then starts a background refresh.
     */
    private void restoreDiskCache() {
        new ContentRestoreTask(this.mContext) {
            @Override
            protected void onPostExecute(Bundle disk) {
                if (disk == null) {
                    Utils.d("ContentModel: Tried to restore data, but failed. Fetching fresh.");
                    new FetchRunner().fetch();
                    return;
                }
                Utils.d("ContentModel: Restored data from disk.");
                ContentModel.this.setCachedParser(new ContentParser(ContentModel.this.mContext, disk));
                ContentModel.this.preparePanelDataForDisplay(ContentModel.this.getCachedParser());
                new FetchRunner().updateCacheInBackground();
            }
        }.execute(new Void[0]);
    }

    /**
     * All reads and writes of the parser go through these synchronized accessors, which also back
     * hasData.
     */
    protected synchronized ContentParser getCachedParser() {
        return this.sCachedParser;
    }

    protected synchronized void setCachedParser(ContentParser cachedParser) {
        this.sCachedParser = cachedParser;
    }

    /**
     * A new subscriber is created for each request. Its two flags decide whether the response
     * replaces the in-memory data and whether one retry is allowed when filtering leaves no
     * panels.
     */
    private class FetchRunner implements HttpFetcher.Subscriber<Bundle> {
        private CallObserver callObserver;
        private boolean mAllowRetryForFilter = true;
        private boolean mPrepareDataForDisplay = true;

        FetchRunner() {
        }

        /**
         * A prefetch does not replace the data shown, and it reports completion or failure to a
         * CallObserver under StorePicker/Prefetcher.
         */
        final void prefetch() {
            Utils.d("ContentModel: Prefetching.");
            this.mPrepareDataForDisplay = false;
            this.callObserver = CallObserver.start(ContentModel.sServiceCallId);
            fetch();
        }

        /**
         * Works like a display fetch, except the response does not replace the data already shown.
         */
        final void updateCacheInBackground() {
            Utils.d("ContentModel: Updating cache in background.");
            this.mPrepareDataForDisplay = false;
            fetch();
        }

        final void fetch() {
            // Skipped when another fetch is running or SSO reports no account; in both cases no
            // callback follows.
            if (ContentModel.this.mIsAlreadyBusy.get() || !SSO.hasAmazonAccount(ContentModel.this.mContext)) {
                return;
            }
            // The busy flag is set before any request is issued and cleared only in
            // onHttpResponseReceived or onHttpRequestFailed.
            ContentModel.this.mIsAlreadyBusy.set(true);
            final ContentFetcher fetcher = new ContentFetcher(ContentModel.this.mContext, this);
            String cookies = AmazonCookieManager.getInstance().getCookie(CookieBridge.getCookieDomain(ContentModel.this.mContext, false));
            if (cookies == null || !cookies.contains("ubid-main")) {
                // Session cookies are not there yet; wait for the account sync before fetching.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // Blocks this worker thread until account sync finishes, then issues the
                        // request from it.
                        AccountCookieSyncManager.waitForAccountSynchronization();
                        fetcher.fetch();
                        return null;
                    }
                }.execute(new Void[0]);
            } else {
                fetcher.fetch();
            }
        }

        @Override
        public void onHttpResponseReceived(Bundle response, HttpFetcher.Params<Bundle> params) {
            if (this.callObserver != null) {
                this.callObserver.onComplete();
            }
            ContentParser freshDataParser = new ContentParser(ContentModel.this.mContext, response);
            // When every slot was filtered out, the busy flag is cleared so one new request can
            // run. A second empty result is accepted as is, because the retry flag is false by
            // then.
            if (freshDataParser.getPanels().isEmpty() && this.mAllowRetryForFilter) {
                Utils.d("Removed all slots due to CoR restrictions. Attempting to obtain additional ads");
                this.mAllowRetryForFilter = false;
                ContentModel.this.mIsAlreadyBusy.compareAndSet(true, false);
                fetch();
                return;
            }
            if (this.mPrepareDataForDisplay) {
                // Keeps the active index within the new panel list; for example, index 4 with 3
                // fresh panels resets to 0.
                if (ContentModel.this.mActivePanelIndex >= freshDataParser.getPanels().size()) {
                    ContentModel.this.mActivePanelIndex = 0;
                }
                ContentModel.this.setCachedParser(freshDataParser);
                ContentModel.this.preparePanelDataForDisplay(freshDataParser);
            }
            // Re-arms the retry for the next response this runner handles. The time of the
            // successful fetch is then stored in memory and in the data store for isCacheValid.
            this.mAllowRetryForFilter = true;
            ContentModel.this.mIsAlreadyBusy.compareAndSet(true, false);
            ContentModel.this.mContentLastFetchedTime = SystemClock.elapsedRealtime();
            AndroidPlatform.getInstance().getDataStore().putLong(ContentModel.CONTENT_LAST_REFRESH_TIME_KEY, ContentModel.this.mContentLastFetchedTime);
        }

        @Override
        public void onHttpRequestFailed(HttpFetcher.Params<Bundle> params) {
            if (this.callObserver != null) {
                this.callObserver.onFailed("no panel data");
            }
            ContentModel.this.mIsAlreadyBusy.compareAndSet(true, false);
            // Listeners hear of the failure only when no data is on hand; otherwise the existing
            // panels stay in use.
            if (!ContentModel.this.hasData()) {
                ContentModel.this.mBus.post(new ContentEvents.PanelFetchFailed());
            }
        }
    }

    /**
     * Posts the panel count, then loads all thumbnails into memory in one transaction per fetcher.
     * Only the active panel's current-orientation background goes to memory; its other orientation
     * and every other panel's portrait and landscape images are queued to disk. The config is
     * posted afterwards, and its refreshStorePickerPanelsDelay value, or 300000 ms, becomes the
     * persisted refresh interval.
     */
    protected void preparePanelDataForDisplay(ContentParser panelDataParser) {
        List<Panel> panels = panelDataParser.getPanels();
        this.mBus.post(new ContentEvents.PanelFetchCompleted(panels.size()));
        this.mBackgroundFetcher.startTransaction();
        this.mThumbFetcher.startTransaction();
        int i = 0;
        Iterator<Panel> it = panels.iterator();
        while (it.hasNext()) {
            Panel panel = it.next();
            this.mThumbFetcher.putInMem(panel.getThumbUrl(), panel.getThumbSubscriber());
            if (i == this.mActivePanelIndex) {
                this.mBackgroundFetcher.putInMem(panel.getBackgroundUrlForOrientation(), panel.getBackgroundSubscriberForOrientation());
                this.mBackgroundFetcher.putOnDisk(panel.getBackgroundUrlForInactiveOrientation());
            } else {
                this.mBackgroundFetcher.putOnDisk(panel.getPortraitUrl());
                this.mBackgroundFetcher.putOnDisk(panel.getLandscapeUrl());
            }
            i++;
        }
        this.mThumbFetcher.commitTransaction();
        this.mBackgroundFetcher.commitTransaction();
        Config panelConfig = panelDataParser.getConfig();
        this.mBus.post(new ContentEvents.ConfigReceived(panelConfig));
        this.mContentRefreshTime = panelConfig.getInteger("refreshStorePickerPanelsDelay", CONTENT_REFRESH_TIME_DEFAULT);
        AndroidPlatform.getInstance().getDataStore().putInt(CONTENT_REFRESH_TIME_DEFAULT_KEY, this.mContentRefreshTime);
    }
}
