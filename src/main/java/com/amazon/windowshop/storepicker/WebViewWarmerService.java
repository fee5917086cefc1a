package com.amazon.windowshop.storepicker;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;

import com.amazon.dcp.metrics.CrashDetectionHelper;
import com.amazon.mShop.android.net.CallObserver;
import com.amazon.mShop.net.NetInfo;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.Platform;
import com.amazon.windowshop.account.AccountCookieSyncManager;
import com.amazon.windowshop.account.SSO;

import java.util.List;

/**
 * Web view warmer service.
 */
public class WebViewWarmerService extends IntentService {

    /**
     * Prefetching last kickoff timestamp application settings key name
     */
    private static final String LAST_PREFETCH_KEY = "WebViewWarmerService.LastPrefetch";

    /**
     * Ftue processed application settings key name
     */
    private static final String PROCESSED_FTUE_KEY = "WebviewWarmerDeviceEventsReceiver.ProcessedFtue";

    /**
     * Free for all intent
     */
    private static final String FREE_FOR_ALL_INTENT = "com.amazon.kindle.tablet.ftue_free_for_all";

    /**
     * Finished free for all intent
     */
    private static final String FINISHED_FREE_FOR_ALL_INTENT = "com.amazon.kindle.tablet.ftue_complete";

    /**
     * The prefetch intent
     */
    static final String PREFETCH_INTENT = "com.amazon.windowshop.store_picker.prefetch";

    /**
     * The prefetch threshold- default should be 12 hours
     */
    private static long sPrefetchThreshold =
        12 * DateUtils.HOUR_IN_MILLIS;

    /**
     * The last successful fetch timestamp
     */
    private static volatile Long sLastSuccessfulPrefetch = null;

    /**
     * Instantiates a new web view warmer service.
     */
    public WebViewWarmerService() {
        super("WebViewWarmerService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The service can start from a broadcast without the app running, so the platform is set
        // up only if it is not set up yet.
        CrashDetectionHelper.setUpCrashDetection(getApplicationContext(), "com.amazon.windowshop");

        if (Platform.Factory.getInstance() == null) {
            AndroidPlatform.setUp(getApplicationContext(), "Windowshop");
        }
    }

    @Override
    public void onDestroy() {
        // onDestroy runs on the main thread, where the web view is used
        if (mStorePickerWebView != null) {
            mStorePickerWebView.destroy();
            mStorePickerWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        // This is null when the run comes from the scheduled alarm, which carries no extra.
        // equalsIgnoreCase(null) is false, so the FTUE branches are skipped.
        final String originalIntent =
                intent.getStringExtra(WebviewWarmerDeviceEventsReceiver.ORIGINAL_INTENT_KEY);

        // If we got the FTUE free for all intent - mark that we got it
        if (FREE_FOR_ALL_INTENT.equalsIgnoreCase(originalIntent)) {
            // The flag is persisted so that later alarm-triggered runs also pass the gate below.
            setDidReceiveFreeForAll();
        }

        // Prefetch only after the free for all intent has been received
        if (getDidReceiveFreeForAll() && hasEnoughTimePassedSinceLastFetch()) { // only prefetch
                                                                                    // once per X
                                                                                    // hour cycle
            CallObserver callObserver = CallObserver.start(new ServiceCallIdentifier(
                    "StorePicker", "Prefetcher"));
            // IntentService runs intents one at a time on a worker thread. Blocking here is fine,
            // and later intents queue behind this one.
            NetInfo.waitQuietlyForNetworkConnectivity();

            // Running as a service: set up sign-in and account cookies before fetching
            SSO.init(getApplicationContext(), null);
            AccountCookieSyncManager.waitForAccountSynchronization();

            StorePickerPanelData data = fetch();

            if (data != null) {
                StorePickerPanelData.Config config = data.getConfig();

                if (config != null) {
                    // The threshold is read in milliseconds, like its default. It is static and
                    // not persisted, so a new process starts again at 12 hours.
                    sPrefetchThreshold =
                            config.getLong("prefetcherFrequency",
                                    sPrefetchThreshold);
                }

                List<StorePickerPanelData.PlacementData> slots = data.getSlots();
                if (slots != null) {
                    for (StorePickerPanelData.PlacementData placement : slots) {
                        // Loads are posted to the main thread. The sleep keeps this run alive
                        // while they complete: three slots take six minutes.
                        loadUrl(placement.getHtml(), data.getAppcache());

                        // give the web view time to load the html and its resources
                        try {
                            Thread.sleep(120000);
                        } catch (InterruptedException e) {
                            Log.e("StorePicker", "unexpected interrupt " + e);
                        }
                    }
                }
            }

            // The timestamp and alarm are updated even when the fetch gave no data, so a failed
            // run waits a full threshold before retrying.
            onStorePickerOpenned(this);

            // Prefetching is done- send FTUE done broadcast
            if (FREE_FOR_ALL_INTENT.equalsIgnoreCase(originalIntent)) {
                // The FTUE done broadcast goes out only for a run started by the free for all
                // event.
                sendFtueDoneBroadcast();
            }

            callObserver.onComplete();
        }
    }

    /**
     * Update the timestamp of last successful fetch and schedule the next fetch.
     * 
     * @param androidContext - the android context
     */
    static void onStorePickerOpenned(Context androidContext) {
        setLastSuccessfulPrefetch();
        scheduleNextFetch(androidContext);
    }

    /**
     * Fetch the panel data.
     *
     * @return the StorePickerPanelData
     */
    private StorePickerPanelData fetch() {

        URLFetcher urlFetcher = new URLFetcher();
        // Data arrives through the subscriber callbacks; getStorePickerPanelData blocks for it for
        // up to a minute.
        StorePickerPanelData.fetch(this, urlFetcher);

        StorePickerPanelData data = urlFetcher.getStorePickerPanelData();

        return data;
    }

    // Should only be referenced in UI thread- see loadUrl
    private StorePickerWebView mStorePickerWebView;

    /**
     * Load url.
     *
     * @param html the url content
     * @param appcache the app cache content
     */
    private void loadUrl(final String html, final byte[] appcache) {
        // the web view must be created and used on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                Context androidContext = WebViewWarmerService.this;

                // Lazily create the web view on first use
                if (mStorePickerWebView == null) {
                    mStorePickerWebView = new StorePickerWebView(WebViewWarmerService.this);
                    mStorePickerWebView.setWebViewClient(getWebViewClient(appcache));
                }

                mStorePickerWebView.loadHtml(androidContext, html);
            }

        });
    }

    /**
     * Gets the web view client.
     *
     * @param appcache the appcache
     * @return the web view client
     */
    private StorePickerWebView.StorePickerWebViewClient getWebViewClient(byte[] appcache) {
        StorePickerWebView.StorePickerWebViewClient client =
                new StorePickerWebView.StorePickerWebViewClient(appcache);

        return client;
    }

    /**
     * Gets the last successful prefetch.
     *
     * @return the last successful prefetch
     */
    private static long getLastSuccessfulPrefetch() {
        // The value is loaded from the data store once per process and then kept in memory. A
        // value of 0 is treated as never fetched.
        if (null == sLastSuccessfulPrefetch) {
            sLastSuccessfulPrefetch =
                    AndroidPlatform.getInstance().getDataStore().getLong(LAST_PREFETCH_KEY);
        }

        return sLastSuccessfulPrefetch;
    }

    /**
     * Sets the last successful prefetch.
     */
    private static void setLastSuccessfulPrefetch() {
        // Memory and the data store are updated together, so both hold the same timestamp.
        sLastSuccessfulPrefetch = System.currentTimeMillis();
        AndroidPlatform.getInstance().getDataStore()
                .putLong(LAST_PREFETCH_KEY, sLastSuccessfulPrefetch);
    }

    /**
     * Sets the alarm to wake up this service after the prefetch threshold. There can only be
     * one (the last one overwrites any prior alarms)
     *
     * @param androidContext the android context
     */
    private static void scheduleNextFetch(Context androidContext) {
        Intent intent = new Intent();
        intent.setAction(PREFETCH_INTENT);
        // One shot, don't reuse if it was scheduled before
        PendingIntent pendingIntent =
            PendingIntent.getService(androidContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        long now = System.currentTimeMillis();
        long last = getLastSuccessfulPrefetch();
        // Next prefetch is next threshold after last
        long nextExecutionTime = last + sPrefetchThreshold;
        if (last == 0) {
            nextExecutionTime = now + sPrefetchThreshold;
            // Otherwise, if the scheduled time has already passed, wait a full threshold
            // length before we run again
        } else if (nextExecutionTime < now) {
            nextExecutionTime = now + sPrefetchThreshold;
            // If user rolls the clock back, we'll cover it here
        } else if (nextExecutionTime > now + sPrefetchThreshold) {
            nextExecutionTime = now + sPrefetchThreshold;
        } // Otherwise, last + threshold lies between now and now + threshold- keep it

        // Setting to be one-shot- we do not repeat it
        ((AlarmManager) androidContext.getSystemService(Context.ALARM_SERVICE)).set(
                AlarmManager.RTC, nextExecutionTime, pendingIntent);
    }

    /**
     * Checks if is enough time passed since last fetch.
     *
     * @return true, if is enough time passed since last fetch
     */
    private boolean hasEnoughTimePassedSinceLastFetch() {
        // Get last fetch timestamp
        boolean didEnough = true;

        long last = getLastSuccessfulPrefetch();
        if (0 != last) {
            long now = System.currentTimeMillis();
            // A negative gap, after the clock moved back, is below the threshold, so the fetch is
            // not due.
            long passed = now - last;

            if (passed < sPrefetchThreshold) {
                didEnough = false;
            }
        }

        return didEnough;
    }

    /**
     * Gets whether the FTUE free for all event was received.
     *
     * @return true, if the free for all event was received
     */
    private static boolean getDidReceiveFreeForAll() {
        boolean didRecv =
                AndroidPlatform.getInstance().getDataStore().getBoolean(PROCESSED_FTUE_KEY);
        return didRecv;
    }

    /**
     * Marks the free for all event as received.
     */
    private static void setDidReceiveFreeForAll() {
        AndroidPlatform.getInstance().getDataStore().putBoolean(PROCESSED_FTUE_KEY, true);
    }

    /**
     * Send ftue done broadcast.
     */
    private void sendFtueDoneBroadcast() {
        Intent ftueComplete = new Intent(FINISHED_FREE_FOR_ALL_INTENT);
        sendBroadcast(ftueComplete);
    }

    /**
     * Helper class to subscribe to panel data & return it synchronously.
     */
    private final class URLFetcher implements StorePickerPanelData.PanelDataSubscriber {

        private StorePickerPanelData mPanelData;

        /**
         * Gets the StorePickerPanelData
         *
         * @return storePickerPanelData, may be null
         */
        private synchronized StorePickerPanelData getStorePickerPanelData() {
            // The null check runs under the lock, so data delivered before this point is returned
            // without waiting. A failure callback or a timeout returns null.
            if (mPanelData == null) {
                try {
                    wait(DateUtils.MINUTE_IN_MILLIS);
                } catch (InterruptedException e) {
                    // Ignore- null is returned if no data arrived
                }
            }

            return mPanelData;
        }

        /**
         * @see com.amazon.windowshop.storepicker.StorePickerPanelData.PanelDataSubscriber#onPanelDataReceived
         */
        @Override
        public synchronized void onPanelDataReceived(StorePickerPanelData save) {
            mPanelData = save;
            notifyAll();
        }

        /**
         * @see com.amazon.windowshop.storepicker.StorePickerPanelData.PanelDataSubscriber#onPanelDataFailed()
         */
        @Override
        public synchronized void onPanelDataFailed() {
            // This wakes the waiter without data, so it returns null at once instead of waiting
            // the full minute.
            notifyAll();
        }
    }
}
