/*
 * A process-wide singleton whose three loggers are anonymous classes built once per instance; each
 * of their methods maps to record with a fixed source and counter name, so none of the arguments
 * reach the metrics. init replaces the instance, so loggers fetched earlier keep writing to the
 * old factory. Both static methods synchronize on the class, and without any context the records
 * go to a NullMetricsFactory.
 */
package com.amazon.retailsearch.android.api.log;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.NullMetricsFactory;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.DebugUtil;

/**
 * Hands out the loggers of retail search, which record their events as counters in the app's
 * metrics (program "RetailSearch", one source per logger). {@link #init(Context)} binds them to the
 * metrics of the given context; before that they use the platform's application context.
 */
public final class RetailSearchLoggingProvider {
    private static final String TAG = RetailSearchLoggingProvider.class.getSimpleName();
    private static final String PROGRAM = "RetailSearch";

    /**
     * Null until init or the first getInstance; each init swaps in a new instance.
     */
    private static RetailSearchLoggingProvider sInstance;

    /**
     * Chosen once in the constructor by metricsFactoryOf and shared by all three loggers.
     */
    private final MetricsFactory metricsFactory;
    private final RetailSearchLogger retailSearchLogger;
    private final CategoryBrowseLogger categoryBrowseLogger;
    private final SearchBoxLogger searchBoxLogger;

    private RetailSearchLoggingProvider(final MetricsFactory metricsFactory) {
        this.metricsFactory = metricsFactory;
        retailSearchLogger = new RetailSearchLogger() {
            @Override
            public void error(final String message, final Throwable error) {
                // The message and throwable are dropped; only the Error count grows.
                record("Search", "Error");
            }

            @Override
            public void paginationStarted() {
                record("Search", "PaginationStarted");
            }

            @Override
            public void paginationEnded() {
                record("Search", "PaginationEnded");
            }

            @Override
            public void recordIEXSearchToDetailSuccess() {
                record("Search", "IEXSearchToDetailSuccess");
            }

            @Override
            public void recordIEXSearchToDetailFallback() {
                record("Search", "IEXSearchToDetailFallback");
            }
        };
        categoryBrowseLogger = new CategoryBrowseLogger() {
            @Override
            public void recordPageLoaded() {
                record("CategoryBrowse", "PageLoaded");
            }

            @Override
            public void recordDeparmentMenuClickInNav() {
                record("CategoryBrowse", "DepartmentMenuClickInNav");
            }

            @Override
            public void recordDepartmentMenuClickInBrowse() {
                record("CategoryBrowse", "DepartmentMenuClickInBrowse");
            }
        };
        searchBoxLogger = new SearchBoxLogger() {
            @Override
            public void searchSuggestionsFirstEntryShowed() {
                record("SearchBox", "SearchSuggestionsFirstEntryShowed");
            }
        };
    }

    /**
     * Binds the loggers to the metrics of the context's application.
     */
    public static synchronized void init(final Context context) {
        // Replaces any earlier instance, including one that getInstance built lazily from the
        // platform context.
        sInstance = new RetailSearchLoggingProvider(metricsFactoryOf(context));
    }

    public static synchronized RetailSearchLoggingProvider getInstance() {
        // Lazy path: the class lock keeps two first callers from building two instances.
        if (sInstance == null) {
            Context context = null;
            // If the platform cannot supply a context, context stays null and this instance
            // records to a NullMetricsFactory until init is called.
            try {
                context = (Context) Platform.Factory.getInstance().getApplicationContext();
            } catch (Exception e) {
                DebugUtil.Log.e(TAG, "No application context for the search metrics: " + e.getMessage());
            }
            sInstance = new RetailSearchLoggingProvider(metricsFactoryOf(context));
        }
        return sInstance;
    }

    public RetailSearchLogger getRetailSearchLogger() {
        return retailSearchLogger;
    }

    public CategoryBrowseLogger getCategoryBrowseLogger() {
        return categoryBrowseLogger;
    }

    public SearchBoxLogger getSearchBoxLogger() {
        return searchBoxLogger;
    }

    private static MetricsFactory metricsFactoryOf(final Context context) {
        if (context == null) {
            return new NullMetricsFactory();
        }
        // The metrics system service is preferred; when the context returns null for it, the
        // library's own factory for that context is used.
        final MetricsFactory factory = (MetricsFactory) context.getSystemService("com.amazon.client.metrics.api");
        return factory != null ? factory : AndroidMetricsFactoryImpl.getInstance(context);
    }

    /**
     * Metrics never stop the search screens: a failure to record is only logged.
     */
    private void record(final String source, final String counter) {
        try {
            // One event per counter: each record call creates, fills and sends its own event with
            // a count of 1.
            final MetricEvent event = metricsFactory.createMetricEvent(PROGRAM, source);
            // A null event is skipped silently, without a log line.
            if (event != null) {
                event.addCounter(counter, 1);
                metricsFactory.record(event);
            }
        } catch (Throwable t) {
            // The catch covers Throwable, so even Errors from the metrics library end here as a
            // log line.
            DebugUtil.Log.e(TAG, "Error in recording " + counter + ": " + t.getMessage());
        }
    }
}
