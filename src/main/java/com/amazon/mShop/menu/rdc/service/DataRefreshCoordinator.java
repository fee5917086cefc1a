/*
 * Decides when its listener should refresh menu data and when remote data should be fetched, using
 * four main-looper Handlers, one per kind of timer, so each can be cancelled on its own. start
 * stores the request context, sends a preload event, arms the periodic refresh, runs the remote
 * fetch timer and schedules a refresh after a 5-second wait for Weblab sync. markRefreshDue
 * batches refresh requests into a single one after 500 ms, using mPendingRefresh. Every refresh
 * made through toggleRefresh re-arms the periodic timer. Going to background cancels all timers,
 * and coming to foreground re-arms them once a context exists.
 */
package com.amazon.mShop.menu.rdc.service;

import android.os.Handler;
import android.os.Looper;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.menu.rdc.RDCListener;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.menu.rdc.net.RemoteDataFetcher;
import com.amazon.mShop.menu.rdc.utils.RemoteFetchSunsetter;
import com.amazon.mShop.util.DebugUtil;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Responsible for determining when refresh needs to occur
 */
public class DataRefreshCoordinator implements RemoteDataFetcher.Listener {

    private static final String TAG = DataRefreshCoordinator.class.getSimpleName();
    /**
     * Delay in milliseconds before the first refresh after start or foreground, leaving time for
     * Weblab to sync.
     */
    private static final int WEBLAB_SYNC_TIMEOUT = 5000;

    @Nonnull
    private RDCConfig mConfig;
    @Nullable
    private Listener mListener;
    @Nullable
    private DataRequestContext mCurrentMenuContext;
    @Nonnull
    private Handler mRemoteFetchHandler;
    @Nonnull
    private Handler mBatchUpdateHandler;
    @Nonnull
    private Handler mWeblabUpdateHandler;
    @Nonnull
    private Handler mRefreshHandler;
    @Nonnull
    private RemoteDataFetcher mRemoteFetcher;
    @Nonnull
    private RemoteFetchSunsetter mRemoteFetchSunsetter;
    /**
     * True while a batched refresh from startTimerForRefresh is queued; it is cleared when that
     * refresh runs or when stopTimers is called.
     */
    private boolean mPendingRefresh;

    public DataRefreshCoordinator(@Nonnull RDCConfig config) {
        // The fetcher is given this object as its listener, so fetched data comes back through
        // onRemoteDataReceived.
        mRemoteFetcher = new RemoteDataFetcher(config, this);
        mConfig = config;
        mRefreshHandler = new Handler(Looper.getMainLooper());
        mRemoteFetchHandler = new Handler(Looper.getMainLooper());
        mBatchUpdateHandler = new Handler(Looper.getMainLooper());
        mWeblabUpdateHandler = new Handler(Looper.getMainLooper());
        mRemoteFetchSunsetter = config.getRequiredServices().getRemoteFetchSunsetter();
    }

    /**
     * Starts coordinating data refreshes, and refreshes time periods when data is due to be refreshed
     *
     * @param menuContext to use for data fetch
     */
    public void start(@Nonnull DataRequestContext menuContext) {
        mCurrentMenuContext = menuContext;
        if (mListener != null) {
            mListener.onPreloadEvent();
        }
        // Calls run in this order: the periodic refresh is armed first, the remote fetch then runs
        // at once, and the Weblab wait schedules the first explicit refresh 5000 ms later.
        startIntervalRefresher();
        startRemoteDataFetchingTimer();
        waitForWeblabSyncAndRefresh();
    }

    public void markUpdatedData() {
        // Restarting the periodic timer pushes the next scheduled refresh a full interval past
        // this update.
        startIntervalRefresher();
    }

    public void markRefreshDue() {
        // Does nothing before start or markContextUpdated has supplied a context.
        if (mCurrentMenuContext != null) {
            // Reset timers and start refresh process after small delay
            startTimerForRefresh(500);
        }
    }

    public void markContextUpdated(DataRequestContext menuContext) {
        mCurrentMenuContext = menuContext;
        // stopTimers also cancels a pending batched refresh, the Weblab wait and the periodic
        // timer; only the remote fetch timer is started again here.
        stopTimers();
        startRemoteDataFetchingTimer();
    }

    /**
     * Set a listener
     *
     * @param listener to notify
     */
    public void setListener(@Nullable Listener listener) {
        mListener = listener;
    }

    @Override
    public void onRemoteDataReceived(DataRequestContext context, JsonObject data) {
        if (mListener != null) {
            mListener.onRemoteDataReceived(context, data);
        }
    }

    /**
     * Handle application coming into the foreground
     */
    public void onApplicationEnteredForeground() {
        // A null context means start was never called, so foreground has nothing to resume.
        if (mCurrentMenuContext != null) {
            startRemoteDataFetchingTimer();
            startIntervalRefresher();
            waitForWeblabSyncAndRefresh();
        }
    }

    /**
     * Handle application going to background
     */
    public void onApplicationEnteredBackground() {
        stopTimers();
    }

    /**
     * Cleans all the timers
     */
    public void stopTimers() {
        // Reset pending refresh, wait until next refresh signal is received.
        mPendingRefresh = false;
        // Passing null removes every pending callback and message on each handler.
        mRefreshHandler.removeCallbacksAndMessages(null);
        mRemoteFetchHandler.removeCallbacksAndMessages(null);
        mBatchUpdateHandler.removeCallbacksAndMessages(null);
        mWeblabUpdateHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Trigger refresh on a configured regular cycle
     */
    private void startIntervalRefresher() {
        // Clearing first keeps at most one periodic callback queued. The interval is in seconds,
        // so a configured 300 becomes 300000 ms. The callback does not post itself again; the next
        // cycle is armed by toggleRefresh or markUpdatedData.
        mRefreshHandler.removeCallbacksAndMessages(null);
        mRefreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRefreshRequired();
                }
            }
        }, mConfig.getDataProcessInterval() * 1000);
    }

    /**
     * Start fetching remote data, if it is configured
     */
    private void startRemoteDataFetchingTimer() {
        // Returns with no fetch when remote fetching is not configured or is turned off.
        if (mConfig.getRemoteFetchConfig() == null || !mConfig.getRemoteFetchConfig().getShouldUseRemoteData()) {
            return;
        }

        try {
            // When the sunsetter declines the fetch, the config's RDCListener, if one is set and a
            // context exists, is told that the fetch was intercepted for the context's marketplace
            // and locale, and no fetch happens.
            if (!mRemoteFetchSunsetter.shouldRemoteFetch(mConfig.getGroupName(), mConfig.getMenuName(),
                    mCurrentMenuContext)) {
                final RDCListener listener = mConfig.getListener();
                if (listener != null && mCurrentMenuContext != null) {
                    Marketplace marketplaceId = mCurrentMenuContext.getMarketplace();
                    Locale locale = mCurrentMenuContext.getLocale();
                    listener.onAppVersionExpiredFetchIntercepted(mConfig.getRemoteDataController(),
                            marketplaceId, locale);
                }
                return;
            }
        } catch (ParseException e) {
            // A ParseException from the sunsetter is logged and fetching is skipped for this call.
            DebugUtil.Log.e(TAG, e.getLocalizedMessage());
            return;
        }
        // Fetches once now and once more after the interval, for example 600 s becomes 600000 ms;
        // the posted task does not repeat itself.
        fetchNewRemoteData();
        mRemoteFetchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchNewRemoteData();
            }
        }, mConfig.getRemoteFetchConfig().getRemoteFetchInterval() * 1000);
    }

    /**
     * Trigger refresh after a timeout that leaves time for Weblab sync
     */
    private void waitForWeblabSyncAndRefresh() {
        mWeblabUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passes false because this refresh was not queued by startTimerForRefresh, so a
                // batched refresh that is pending keeps its flag.
                toggleRefresh(false);
            }
        }, WEBLAB_SYNC_TIMEOUT);
    }

    /**
     * Trigger refresh quickly, but not immediately
     *
     * @param triggerWindow delay time (in ms)
     */
    private void startTimerForRefresh(int triggerWindow) {
        // While a batched refresh is queued, further requests are dropped, so many calls within
        // the window yield one refresh.
        if (mPendingRefresh) {
            return;
        }
        // The periodic timer is cancelled because toggleRefresh re-arms it when the batched
        // refresh runs.
        mRefreshHandler.removeCallbacksAndMessages(null);
        mPendingRefresh = true;
        mBatchUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleRefresh(true);
            }
        }, triggerWindow);
    }

    // Fetches new data using current menu context
    private void fetchNewRemoteData() {
        mRemoteFetcher.fetchUpdate(mCurrentMenuContext);
    }

    /**
     * Request refresh from the listener
     */
    private void toggleRefresh(boolean resetPendingFlag) {
        // The listener is notified first, then the periodic timer restarts from now, and the
        // pending flag is cleared last for batched refreshes.
        if (mListener != null) {
            mListener.onRefreshRequired();
        }
        startIntervalRefresher();

        if (resetPendingFlag) {
            mPendingRefresh = false;
        }
    }

    /**
     * Listener for coordination event handling
     */
    public interface Listener {
        void onPreloadEvent();

        void onRefreshRequired();

        void onRemoteDataReceived(DataRequestContext context, JsonObject data);
    }
}
