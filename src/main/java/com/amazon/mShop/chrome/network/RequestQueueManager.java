package com.amazon.mShop.chrome.network;

import android.app.Application;
import android.content.Intent;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.menu.rdc.service.AppLifecycleManager;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provides a network layer with scheduled requests and response delivery via Volley.
 */
@Singleton
@NotThreadSafe
public class RequestQueueManager {
    /**
     * Called on the scheduler thread each period. Returning null skips that period without adding
     * a request.
     */
    public interface RequestFactory {
        Request createRequest();
    }

    /**
     * Holds everything needed to execute the scheduled requests of one request factory.
     */
    private class ScheduledFetcherContext {
        long mPeriodMilliseconds;
        long mRescheduleDelayMilliseconds;
        @Nullable
        ScheduledFuture mScheduledFuture;
        @Nullable
        IMobileWeblab mWeblab;

        //mScheduledFuture is null while the fetcher is not scheduled.
        public ScheduledFetcherContext(
                long periodMilliseconds,
                long rescheduleDelayMilliseconds,
                @Nullable IMobileWeblab weblab) {
            mPeriodMilliseconds = periodMilliseconds;
            mRescheduleDelayMilliseconds = rescheduleDelayMilliseconds;
            mWeblab = weblab;
        }
    }

    //Default delay before a fetcher is scheduled again after being cancelled.
    private static final long RECOMMENDED_RESCHEDULE_DELAY_MILLISECONDS = TimeUnit.SECONDS.toMillis(3);
    private RequestQueue mRequestQueue;
    /**
     * A single scheduler thread runs every fetcher, so one slow createRequest delays the runs of
     * all the others.
     */
    private ScheduledExecutorService mScheduledExecutorService = Executors.newScheduledThreadPool(
            1);
    private AppLifecycleManager.AppEventListener mAppEventListener;
    //Keyed by request factory, so registering the same factory again replaces its context.
    private Map<RequestFactory, ScheduledFetcherContext> mFetcherContextMap = new HashMap<>();

    @Inject
    public RequestQueueManager(Application application, Localization localization) {
        // Volley starts the queue's dispatcher threads when it creates it. The background listener
        // stops the queue and the foreground listener starts it again.
        mRequestQueue = Volley.newRequestQueue(application.getApplicationContext());
        mAppEventListener = new AppLifecycleManager.AppEventListener() {
            @Override
            public void onAppEnterForeground() {
                // The queue is started before the fetchers resume, so their first requests are
                // dispatched. The -1 makes each fetcher wait its own reschedule delay.
                mRequestQueue.start();
                resumeScheduledFetchers(-1L);
            }

            @Override
            public void onAppEnterBackground() {
                // Requests already added stay in the stopped queue. The cancel below lets a run
                // already in progress finish.
                mRequestQueue.stop();
                cancelScheduledFetchers();
            }
        };
        // This class never removes the listener, so it stays registered for as long as
        // AppLifecycleManager keeps it.
        AppLifecycleManager.getInstance().addListener(mAppEventListener);

        localization.registerMarketplaceSwitchListener(new MarketplaceSwitchListener() {
            @Override
            public void onMarketplaceSwitching(Marketplace old, Locale oldLang, Marketplace navit,
                    Locale newLang, @Nullable Intent extras) {
            }

            @Override
            public void onMarketplaceSwitched(Marketplace old, Locale oldLang, Marketplace navit,
                    Locale newLang, @Nullable Intent extras) {
                // Cancelling first clears every future, so the resume below restarts all fetchers
                // after their reschedule delays rather than skipping the running ones.
                cancelScheduledFetchers();
                resumeScheduledFetchers(-1L);
            }
        });
    }

    /**
     * Registers a fetcher to be run at a set interval, using the recommended reschedule delay.
     * Registering the same request factory again replaces its previous settings.
     *
     * @param requestFactory           the request factory that tells the request queue how to make a request.
     * @param initialDelayMilliseconds the delay before the initial request to the network layer is made.
     * @param periodMilliseconds       the period between requests.
     * @param weblab                   when its treatment is "C", no request is made.
     * @see #registerScheduledFetcher(RequestFactory, long, long, long, IMobileWeblab)
     * <p/>
     * If no request is desired, simply return null from your implementation of {@code
     * requestFactory.createRequest()}.
     */
    public void registerScheduledFetcher(RequestFactory requestFactory,
            long initialDelayMilliseconds, long periodMilliseconds, IMobileWeblab weblab) {
        // The recommended reschedule delay goes in the third argument and the period in the
        // fourth.
        registerScheduledFetcher(requestFactory, initialDelayMilliseconds,
                RECOMMENDED_RESCHEDULE_DELAY_MILLISECONDS, periodMilliseconds, weblab);
    }

    /**
     * Registers a fetcher to be run at a set interval. Registering the same request factory again
     * replaces its previous settings.
     *
     * @param requestFactory           the request factory that tells the request queue how to make a request.
     * @param initialDelayMilliseconds the delay before the initial request to the network layer is made.
     * @param periodMilliseconds       the period between requests.
     * @param rescheduledDelayMilliseconds  how long to wait to execute a rescheduled request.
     * @param weblab                   when its treatment is "C", no request is made.
     * @see #registerScheduledFetcher(RequestFactory, long, long, IMobileWeblab)
     * <p/>
     * If no request is desired, simply return null from your implementation of {@code
     * requestFactory.createRequest()}.
     */
    public void registerScheduledFetcher(RequestFactory requestFactory,
            long initialDelayMilliseconds, long rescheduledDelayMilliseconds, long periodMilliseconds, IMobileWeblab weblab) {
        // The new context has no future, so the resume below schedules it. Contexts that already
        // have a future are left as they are.
        ScheduledFetcherContext previousContext = mFetcherContextMap.put(requestFactory,
                new ScheduledFetcherContext(periodMilliseconds, rescheduledDelayMilliseconds, weblab));
        if (previousContext != null) {
            cancelScheduledFetcher(previousContext);
        }
        // Every other context without a future is also started now with this delay, for example
        // fetchers cancelled while the app was in the background.
        resumeScheduledFetchers(initialDelayMilliseconds);
    }

    /**
     * Only contexts whose future is null are scheduled, so repeated calls do not schedule a
     * fetcher twice.
     */
    private void resumeScheduledFetchers(long requestedInitialDelay) {
        for (Map.Entry<RequestFactory, ScheduledFetcherContext> fetcherContextEntry : mFetcherContextMap.entrySet()) {
            final ScheduledFetcherContext scheduledFetcherContext = fetcherContextEntry.getValue();
            final RequestFactory requestFactory = fetcherContextEntry.getKey();
            if (scheduledFetcherContext.mScheduledFuture == null) {
                //-1 means no delay was requested; use the context's reschedule delay instead.
                final long delayMilliseconds = requestedInitialDelay == -1L ?
                        scheduledFetcherContext.mRescheduleDelayMilliseconds : requestedInitialDelay;
                // scheduleAtFixedRate throws IllegalArgumentException for a period of zero or
                // less. For example, -1 with the default context gives a first run after 3000 ms.
                scheduledFetcherContext.mScheduledFuture =
                        mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                            @Override
                            public void run() {
                                // The weblab is read on every run, so a treatment change takes
                                // effect at the next period. A null weblab always fetches.
                                if (scheduledFetcherContext.mWeblab == null || !scheduledFetcherContext
                                        .mWeblab.getTreatmentAssignment().equals("C")) {
                                    // If createRequest or the weblab throws, this fetcher's later
                                    // runs are suppressed and the exception is not reported.
                                    Request request = requestFactory.createRequest();
                                    if (request != null) {
                                        mRequestQueue.add(request);
                                    }
                                }
                            }
                        }, delayMilliseconds, scheduledFetcherContext.mPeriodMilliseconds,
                                TimeUnit.MILLISECONDS);
            }
        }
    }

    private void cancelScheduledFetchers() {
        for (ScheduledFetcherContext scheduledFetcherContext : mFetcherContextMap.values()) {
            cancelScheduledFetcher(scheduledFetcherContext);
        }
    }

    /**
     * Nulling the future marks the context so the next resume schedules it again.
     */
    private void cancelScheduledFetcher(ScheduledFetcherContext fetcherContext) {
        if (fetcherContext.mScheduledFuture != null) {
            fetcherContext.mScheduledFuture.cancel(false);
            fetcherContext.mScheduledFuture = null;
        }
    }
}
