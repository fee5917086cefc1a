/*
 * Keeps one cached OAuth access token for the signed-in account and refreshes it from the
 * token-management service. A user listener registered at construction clears the cache on
 * sign-out, forces a background fetch on sign-in, and refreshes a stale token when the user is
 * updated. Background fetches run in FetchAccessTokenTask, which calls the blocking getter and
 * passes the result to an optional Observer. The blocking getter writes the token and its
 * timestamp under the instance lock, and isTokenValid judges freshness from that timestamp against
 * a 15-minute window.
 */
package com.amazon.mShop.sso;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;

import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class AccessTokenManager {

    private static final String TAG = "AccessTokenManager";

    /**
     * Created eagerly; because the constructor registers the listener, user changes are tracked
     * from the class's first use.
     */
    private static final AccessTokenManager INSTANCE = new AccessTokenManager();

    /**
     * Used both as the TTL requested from the token service and as the age limit in isTokenValid:
     * 15 minutes is 900,000 ms.
     */
    private final long TOKEN_REFRESH_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(15);

    private UserListener mUserListener;
    /**
     * Elapsed-realtime time of the last cached token, with 0 meaning none; volatile so lock-free
     * readers see the latest write.
     */
    private volatile long mTokenLastUpdatedAt = 0;
    private volatile String mAccessToken = null;

    public static AccessTokenManager getInstance() {
        return INSTANCE;
    }

    private AccessTokenManager() {
        // The listener must exist before it is registered on the next line.
        initializeUserListener();
        User.addUserListener(mUserListener);
    }

    private void initializeUserListener() {
        mUserListener = new UserListener() {

            @Override
            public void userUpdated(User user) {
                asyncRefreshAccessTokenIfNeeded(null);
            }

            @Override
            public void userSignedOut() {
                deleteValues();
            }

            @Override
            public void userSignedIn(User user) {
                asyncRefreshAccessToken(true, null);
            }
        };
    }

    /**
     * Synchronized with the caching step in getAccessTokenBlocking, so a sign-out cannot land
     * between storing the token and storing its timestamp.
     */
    private synchronized void deleteValues() {
        mAccessToken = null;
        mTokenLastUpdatedAt = 0;
    }

    /**
     * Blocks the calling thread until the token future completes; returns null without contacting
     * the service when no account is signed in.
     */
    public String getAccessTokenBlocking() throws Exception {
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        String directedId = SSOUtil.getCurrentAccount(context);
        if (Util.isEmpty(directedId)) {
            return null;
        }

        TokenManagement tokenManagement = new TokenManagement(context);
        String accessTokenName = TokenKeys.getAccessTokenKeyForPackage(context.getPackageName());
        Bundle accessTokenOptions = new Bundle();
        accessTokenOptions.putLong("com.amazon.identity.auth.device.api.TokenKeys.Options.OAuthAccessTokenTTLInMilliSec",
                TOKEN_REFRESH_INTERVAL_MILLIS);

        MAPFuture<Bundle> accessTokenFuture = tokenManagement.getToken(directedId, accessTokenName,
                accessTokenOptions, null);

        try {

            Bundle submission = accessTokenFuture.get();
            String accessToken = submission.getString("value_key");

            // The account is checked again under the lock: if the user signed out or switched
            // while the fetch ran, the token is still returned but not cached, so one account's
            // token is never stored for another.
            synchronized (this) {
                if (directedId.equals(SSOUtil.getCurrentAccount(context))) {
                    mAccessToken = accessToken;
                    mTokenLastUpdatedAt = SystemClock.elapsedRealtime();
                }
            }

            return accessToken;
        } catch (MAPCallbackErrorException ex) {
            // Only when the error bundle carries this flag are a metric logged and auth cookies
            // cleared for all marketplaces; the exception is rethrown in every case.
            if (ex.getErrorBundle().getBoolean("com.amazon.map.error.shouldClearAuthCookies")) {
                MetricEvent mapGetCookieTimeoutMetric = MetricsDcmWrapper.getInstance()
                        .createMetricEvent("com.amazon.map.error.shouldClearAuthCookies");
                mapGetCookieTimeoutMetric.incrementCounter("getToken", 1.0);
                MetricsDcmWrapper.getInstance().logMetricEvent(mapGetCookieTimeoutMetric);
                DebugUtil.Log.e(TAG, "getAccessTokenBlocking:receive MAPError.KEY_SHOULD_CLEAR_AUTH_COOKIES");
                
                CookieBridge.clearAuthCookiesForAllMarketplaces(context);
            }

            throw ex;
        }
    }

    /**
     * Fetches a token for the given resource, passed as the client-id option, without touching the
     * cache; returns null when signed out and lets exceptions from the future propagate.
     */
    public String getATZAccessTokenBlocking(String resourceUrl) throws Exception {
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        String directedId = SSOUtil.getCurrentAccount(context);
        if (Util.isEmpty(directedId)) {
            return null;
        }

        Bundle accessTokenOptions = new Bundle();
        accessTokenOptions.putString("client-id", resourceUrl);

        TokenManagement tokenManagement = new TokenManagement(context);
        MAPFuture<Bundle> accessTokenFuture = tokenManagement.getToken(directedId,
                "com.amazon.dcp.sso.token.oauth.atz.access_token",
                accessTokenOptions,
                null);
        Bundle submission = accessTokenFuture.get();

        return submission.getString("value_key");
    }

    /**
     * Get the token without blocking, while checking on initializing a
     * background thread to retrieve a new token
     *
     * @return A string representing the last known access token
     */
    public String getAccessTokenNonBlocking() {
        asyncRefreshAccessTokenIfNeeded(null);
        // Returns the value cached before any refresh just started has finished, so it can be null
        // or stale.
        return mAccessToken;
    }

    public boolean isTokenValid() {
        long currentTime = SystemClock.elapsedRealtime();

        // Being signed out counts as valid, so no fetch is started for a missing account.
        if (Util.isEmpty(SSOUtil.getCurrentAccount(AndroidPlatform.getInstance().getApplicationContext()))) {
            return true;
        }

        // Valid only for a non-blank token whose age is in [0, 900,000) ms: stored at 1,000,000,
        // it is valid at 1,899,999 and stale at 1,900,000.
        return currentTime >= mTokenLastUpdatedAt
                && !StringUtils.isBlank(mAccessToken)
                && currentTime - mTokenLastUpdatedAt < TOKEN_REFRESH_INTERVAL_MILLIS;
    }

    /**
     * Trigger refresh of access token if the token is no longer valid
     *
     * @param completionObserver Observer that should be notified with the access
     *            token as a String when the token asynchronously updates. In
     *            the case where it triggers a background update, the newly
     *            updated token will be passed if it updates, on the other hand,
     *            if the access token is still valid, the existing access token
     *            will be passed
     */
    public void asyncRefreshAccessTokenIfNeeded(Observer completionObserver) {
        asyncRefreshAccessToken(false, completionObserver);
    }

    private void asyncRefreshAccessToken(boolean force, Observer completionObserver) {
        // Fetches only when signed in and either forced by sign-in or the cached token is stale;
        // otherwise the observer gets the current cached value right away.
        if ((!Util.isEmpty(SSOUtil.getCurrentAccount(AndroidPlatform.getInstance().getApplicationContext())))
                && (!isTokenValid() || force)) {
            // A new task per refresh, since an AsyncTask instance can execute only once;
            // overlapping refreshes are therefore possible.
            FetchAccessTokenTask fetchTask = new FetchAccessTokenTask();
            fetchTask.setCompletionObserver(completionObserver);
            fetchTask.execute();
        } else // Immediately notify with either valid token or null when signed out
        if (completionObserver != null) {
            completionObserver.update(null, mAccessToken);
        }
    }

    private class FetchAccessTokenTask extends AsyncTask<Void, Void, String> {
        private Observer mCompletionObserver = null;

        public void setCompletionObserver(Observer completionObserver) {
            mCompletionObserver = completionObserver;
        }

        @Override
        protected String doInBackground(Void... params) {
            String toReturn = null;
            try {
                toReturn = getAccessTokenBlocking();
            } catch (Exception e) {
                DebugUtil.Log.e(AccessTokenManager.TAG, "Fetching Access Token threw exception");
            }
            return toReturn;
        }

        @Override
        protected void onPostExecute(String newToken) {
            // Runs on the main thread; the observer is dropped after one notification.
            if (mCompletionObserver != null) {
                mCompletionObserver.update(null, newToken);
            }

            mCompletionObserver = null;
        }
    }

}
