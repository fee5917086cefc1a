package com.amazon.windowshop.storepicker;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.amazon.mShop.net.NetInfo;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.account.AccountCookieSyncManager;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.storepicker.events.ContentEvents;

import de.greenrobot.event.EventBus;

/**
 * Service which enables storepicker content to be served optimally
 * by ensuring fresh content is ready to render when the store picker
 * panels loads
 */
public class ContentWarmerService extends IntentService {

    /*
     * Data store key used to store the last successful prefetch time.
     */
    private static final String LAST_PREFETCH_KEY = "ContentWarmerService.LastPrefetch";
    
    /**
     * Action of the intent the alarm fires, set in scheduleNextFetch.
     */
    public static final String PREFETCH_INTENT = "com.amazon.windowshop.store_picker.prefetch";

    
    /**
     * Original intent action that forces a prefetch regardless of the time since the last one.
     */
    private static final String FREE_FOR_ALL_INTENT = "com.amazon.kindle.tablet.ftue_free_for_all";    
    
    /**
     * Broadcasted by this service when the free for all prefetch request is complete.
     */
    private static final String FINISHED_FREE_FOR_ALL_INTENT = "com.amazon.kindle.tablet.ftue_complete";
    
    /**
     * Events reach this service only between onCreate and onDestroy, where the handlers are
     * registered and unregistered.
     */
    private EventBus mBus = EventBus.getDefault();
    
    /**
     * Holds the original action of the most recently handled intent. Each onHandleIntent
     * overwrites it, and prefetchCompleted reads it to decide whether to broadcast completion.
     */
    private String intentAction = null;
    
    /**
     * Released when the current prefetch completes or fails.
     */
    private volatile CountDownLatch mPrefetchLatch = null;
    
    /**
     * Longest wait for the prefetch to complete or fail (in ms).
     */
    private static final long PREFETCH_WAIT = 1000L * 60; // one minute
    
    /**
     * Cached value for the last successful prefetch time
     */
    private static volatile Long sLastSuccessfulPrefetch = null;
    
    /**
     * Interval duration of store picker fetches (in ms).
     * 
     * @see #onEvent(ContentEvents.ConfigReceived)
     */
    private static long sPrefetchThreshold = 1000L * 60 * 60 * 12; // default to 12 hours
    
    
    public ContentWarmerService() {
        super("ContentWarmerService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.d("ContentWarmerService onCreate");
        mBus.register(this, ContentEvents.ConfigReceived.class);
        mBus.register(this, ContentEvents.PanelFetchCompleted.class);
        mBus.register(this, ContentEvents.PanelFetchFailed.class);
        // An interrupt ends the wait and is ignored, so onCreate carries on either way.
        try {
            AndroidPlatform.waitForSetup();
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.d("ContentWarmerService onDestroy");
        mBus.unregister(this, ContentEvents.ConfigReceived.class);
        mBus.unregister(this, ContentEvents.PanelFetchCompleted.class);
        mBus.unregister(this, ContentEvents.PanelFetchFailed.class);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Utils.d("ContentWarmerService onHandleIntent " + intent);
        
        // The action is read from an extra, not from intent.getAction().
        intentAction = intent.getStringExtra("com.amazon.windowshop.storepicker.originalIntent");
        boolean handlingFreeForAll = Util.isEqualIgnoreCase(intentAction, FREE_FOR_ALL_INTENT); 
        
        // When handling a free for all intent, initialize SSO before fetching.
        if (handlingFreeForAll) {
            Utils.d("received ftue_free_for_all " + intentAction);
            SSO.init(getApplicationContext(), null);
        }
        
        // A free for all request skips the interval check and always fetches.
        if (hasEnoughTimePassedSinceLastFetch() || handlingFreeForAll) {
            // These waits block, which is acceptable here because IntentService runs
            // onHandleIntent on its worker thread.
            NetInfo.waitQuietlyForWifiNetworkConnectivity();
            AccountCookieSyncManager.waitForAccountSynchronization();
            
            // The prefetch runs on the main thread, and onHandleIntent waits until it completes
            // or fails, for at most PREFETCH_WAIT.
            final CountDownLatch latch = new CountDownLatch(1);
            mPrefetchLatch = latch;
            Handler handle = new Handler(Looper.getMainLooper());
            handle.post(new Runnable() {
                @Override
                public void run() {
                    ContentModel.getInstance(ContentWarmerService.this).prefetch();
                }
            });
            try {
                // A prefetch that succeeds posts no event, so after the wait the run is recorded
                // as done, the same as a failed one.
                if (!latch.await(PREFETCH_WAIT, TimeUnit.MILLISECONDS)) {
                    prefetchCompleted();
                }
            } catch (InterruptedException e) {
            }
        }
    }
    
    /**
     * Records the store picker opening as a successful prefetch and reschedules the next fetch.
     * @param context
     */
    static void onStorePickerOpened(Context context) {
        // If we saw an opening intent, just set the last refreshed time to now
        // and reschedule next execution, minimizing network transactions and
        // with the premise that content was loaded
        // or is loading in a timely manner
        setLastSuccessfulPrefetch();
        // Restarts the interval from now, so the next alarm is pushed a full interval out.
        scheduleNextFetch(context);
    }
    
    /**
     * Updates the prefetch interval from the received config, keeping the
     * current value if the config does not provide one.
     */    
    public void onEvent(ContentEvents.ConfigReceived event) {
        // The value is in milliseconds and is shared by every instance. The next scheduleNextFetch
        // picks it up, and an alarm that is already set keeps its old interval until then.
        sPrefetchThreshold = event.config.getLong("prefetcherFrequency", sPrefetchThreshold);
    }
    
    /*
     * Provides an update on panel fetches
     */

    public void onEvent(ContentEvents.PanelFetchCompleted event) {
        prefetchCompleted();
    }

    /**
     * A failed fetch is recorded the same way as a completed one, so it is not retried until the
     * next interval.
     */
    public void onEvent(ContentEvents.PanelFetchFailed event) {
        prefetchCompleted();
    }
    
    private void prefetchCompleted() {
        setLastSuccessfulPrefetch();
        scheduleNextFetch(this);
        if (Util.isEqualIgnoreCase(intentAction, FREE_FOR_ALL_INTENT)) {
            // If we were running in free for all mode, broadcast a finished message.
            sendBroadcast(new Intent(FINISHED_FREE_FOR_ALL_INTENT));
        }
        final CountDownLatch latch = mPrefetchLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * Get the last prefetched time from the memory cache or disk cache
     * @return System.currentTimeMillis() value when the last 
     * prefetch completed.  Will return 0L if it has not been run.
     */
    private static long getLastSuccessfulPrefetch() {
        // Loaded from the data store once per process, and later reads come from memory. Callers
        // treat 0L as never fetched.
        if (sLastSuccessfulPrefetch == null) {
            sLastSuccessfulPrefetch = AndroidPlatform.getInstance().getDataStore().
                    getLong(LAST_PREFETCH_KEY);
        }
        return sLastSuccessfulPrefetch;
    }
    
    /**
     * Set the last prefetched time in memory and on disk cached.
     */
    private static void setLastSuccessfulPrefetch() {
        // The same timestamp goes to memory and to the data store.
        sLastSuccessfulPrefetch = System.currentTimeMillis();
        AndroidPlatform.getInstance().getDataStore().
                putLong(LAST_PREFETCH_KEY, sLastSuccessfulPrefetch);
    }
    
    /**
     * Shared method for setting the next alarm
     * @param context
     */
    private static void scheduleNextFetch(Context context) {
        Intent intent = new Intent();
        intent.setAction(PREFETCH_INTENT);   
        // FLAG_CANCEL_CURRENT invalidates any earlier pending intent for this action and request
        // code 0, so only the latest alarm can deliver.
        final PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        
        final long now = System.currentTimeMillis();
        final long lastSuccessfulFetch = getLastSuccessfulPrefetch();
        
        // If there was no fetch yet, or the alarm should have gone off by now,
        // schedule the next one a full interval from now.
        long nextExecutionTime = lastSuccessfulFetch + sPrefetchThreshold;
        // With a 12 hour interval, a last fetch 10 hours ago gives an alarm 2 hours from now. A
        // last fetch 13 hours ago is overdue, so the alarm is set 12 hours from now.
        if (lastSuccessfulFetch == 0L) {
            nextExecutionTime = now + sPrefetchThreshold;
        } else if (nextExecutionTime < now) {
            nextExecutionTime = now + sPrefetchThreshold;
        } else if (nextExecutionTime > (now + sPrefetchThreshold)) {
            // Never schedule further than one interval ahead, e.g. when the
            // system time was set back after the last fetch
            nextExecutionTime = now + sPrefetchThreshold;
        }
        
        // This is a wall clock time in epoch seconds, not a delay.
        Utils.d("setting an alarm for " + nextExecutionTime / 1000 + " seconds");
        
        // Inexact repeating alarm on wall clock time, without waking the device.
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so the alarm fires at or after the next wake once the time
        // has passed. The repeat interval is fixed at its current value.
        mgr.setInexactRepeating(AlarmManager.RTC, nextExecutionTime, sPrefetchThreshold, pendingIntent);
    }

    /**
     * Check the last successful prefetch time to see if a fetch should be performed
     * 
     * @return true if this prefetch should continue
     */
    private boolean hasEnoughTimePassedSinceLastFetch() {
        long lastSuccessfulFetch = getLastSuccessfulPrefetch();
        
        // A 0L means that we've never performed a fetch, so schedule one
        if (lastSuccessfulFetch == 0L) {
            return true;
        }
        
        // If the clock was set back, diff is negative and no fetch runs until a full interval has
        // passed since the stored time.
        long diff = System.currentTimeMillis() - lastSuccessfulFetch;
        if (diff >= sPrefetchThreshold) {
            return true;
        }
        
        return false;
    }

}
