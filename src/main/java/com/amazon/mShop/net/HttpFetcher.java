package com.amazon.mShop.net;

import com.amazon.mShop.android.net.LRUCache;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.DebugUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a URL on a background thread and hands the decoded response to the subscriber on the
 * UI thread. Subclasses decode the response.
 *
 * @param <T> the type of the decoded response
 */
public abstract class HttpFetcher<T> {

    private static final String TAG = HttpFetcher.class.getSimpleName();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Told of the fetch's outcome, on the UI thread.
     */
    public interface Subscriber<T> {
        void onHttpResponseReceived(T response, Params<T> params);

        void onHttpRequestFailed(Params<T> params);
    }

    /**
     * What to fetch and whom to tell.
     */
    public static class Params<T> {
        private final String mUrl;
        private final Subscriber<T> mSubscriber;
        protected String mRequestMethod = "GET";

        public Params(String url, Subscriber<T> subscriber) {
            mUrl = url;
            mSubscriber = subscriber;
        }

        public String getUrl() {
            return mUrl;
        }

        public Subscriber<T> getSubscriber() {
            return mSubscriber;
        }

        public String getRequestMethod() {
            return mRequestMethod;
        }

        /**
         * Names the call for its timing; null for none.
         */
        public ServiceCallIdentifier getServiceCallIdentifier() {
            return null;
        }

        /** The key of the response in the app's content cache: the url, unless a request says otherwise. */
        public String getCacheKey() {
            return getUrl();
        }

        /** Whether the response came from the app's content cache rather than the network. */
        public boolean wasCached() {
            return mWasCached;
        }

        private volatile boolean mWasCached;
    }

    private final Params<T> mParams;
    private final boolean mUseCaches;
    private volatile boolean mCancelled;

    public HttpFetcher(Params<T> params) {
        this(params, false);
    }

    /**
     * @param useCaches whether the response may come from the HTTP cache
     */
    public HttpFetcher(Params<T> params, boolean useCaches) {
        mParams = params;
        mUseCaches = useCaches;
    }

    public Params<T> getParams() {
        return mParams;
    }

    /**
     * Decodes the response of the connection.
     */
    public abstract T handleResponse(HttpURLConnection httpConnection) throws IOException;

    /**
     * The type of the decoded response, or null when not known.
     */
    protected Class<T> getParameterizedClass() {
        return null;
    }

    /**
     * Whether the request has no response body to decode; then the subscriber gets null.
     */
    protected boolean isVoidRequest() {
        return false;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * After this the subscriber is told nothing more.
     */
    public void cancel() {
        mCancelled = true;
    }

    /**
     * Starts the fetch.
     */
    public void fetch() {
        fetch(EXECUTOR);
    }

    /**
     * Starts the fetch on the given executor (a screen's own pool, for example).
     */
    public void fetch(Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetchNow();
            }
        });
    }

    /** An open connection to the URL, for callers that read the response themselves. */
    public static HttpURLConnection getConnection(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }

    public static void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** Requests the URL on a background thread and ignores the answer (impression and pre-click pings). */
    public static void fetch(final String url) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = getConnection(url);
                    DebugUtil.Log.d(TAG, url + " answered " + connection.getResponseCode());
                } catch (IOException | RuntimeException e) {
                    DebugUtil.Log.w(TAG, "ping of " + url + " failed", e);
                } finally {
                    closeConnection(connection);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    void fetchNow() {
        long start = System.currentTimeMillis();
        T response = null;
        boolean failed = false;
        HttpURLConnection connection = null;
        // A fetcher that caches its content answers from the app's content cache when it can.
        final Object cached = mUseCaches ? LRUCache.getValue(mParams.getCacheKey(), Object.class) : null;
        mParams.mWasCached = cached != null;
        if (cached != null) {
            response = (T) cached;
        } else try {
            connection = (HttpURLConnection) new URL(mParams.getUrl()).openConnection();
            connection.setRequestMethod(mParams.getRequestMethod());
            connection.setUseCaches(mUseCaches);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                failed = true;
            } else if (!isVoidRequest()) {
                response = handleResponse(connection);
                if (mUseCaches) {
                    LRUCache.putValue(mParams.getCacheKey(), response);
                }
            }
        } catch (IOException | RuntimeException e) {
            DebugUtil.Log.w(TAG, "fetch of " + mParams.getUrl() + " failed", e);
            failed = true;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        ServiceCallIdentifier identifier = mParams.getServiceCallIdentifier();
        if (identifier != null) {
            DebugUtil.Log.d(TAG, identifier + " took " + (System.currentTimeMillis() - start) + " ms");
        }
        final T result = response;
        final boolean requestFailed = failed;
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                Subscriber<T> subscriber = mParams.getSubscriber();
                if (mCancelled || subscriber == null) {
                    return;
                }
                if (requestFailed) {
                    subscriber.onHttpRequestFailed(mParams);
                } else {
                    subscriber.onHttpResponseReceived(result, mParams);
                }
            }
        });
    }
}
