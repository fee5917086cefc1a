/*
 * Runs one named network sync per scheduler id, choosing between forced, retry and periodic
 * attempts and posting them at absolute uptime moments on a main-looper Handler. Callers get a
 * scheduler with getScheduler, call initialize once with a config and a SyncHandler, then answer
 * every handled Token with attemptSucceded or attemptFailed, which record the outcome and post the
 * next Token. Each scheduler tracks only its most recent Token, and a queued attempt that goes
 * through the network wait runs only while its Token is still active. State for all schedulers
 * sits in one static map and is saved to SharedPreferences, with uptime values turned into
 * wall-clock values so they survive a reboot.
 */
package com.amazon.mShop.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.mShop.net.NetInfo;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.SyncScheduler.Token.TokenType;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Schedule network task while managing periodic update and retrying.
 */
public class SyncScheduler {
    private static final String TAG = SyncScheduler.class.getSimpleName();

    /**
     * onSuccess fires when attemptSucceded reports the current token; onFailure fires when that
     * token fails, or when it is cancelled by forceSync or by another token's success.
     */
    public static interface Callback {
        public void onSuccess();
        public void onFailure();
    }

    /**
     * Called on the main looper; the same Token object must be passed back, since attemptSucceded
     * and attemptFailed compare tokens by identity with mMostRecentToken.
     */
    public static interface SyncHandler {
        public void handle(SyncScheduler scheduler, Token token);
    }

    /**
     * Also serves as the Handler message token, so removeCallbacksAndMessages(token) can drop its
     * queued runnable; mIsActive turns false once the attempt is settled or cancelled.
     */
    public static class Token {
        public enum TokenType {
            FORCED,
            RETRY,
            PERIODIC
        }

        TokenType mTokenType;
        boolean mIsActive;
        Callback mCallback;

        public TokenType getTokenType() {
            return mTokenType;
        }
    }

    /**
     * All times are in milliseconds; the retry delay is mMinRetryDelay times mRetryDelayMultiplier
     * raised to (retry count - 1).
     */
    public static final class NetworkTaskSchedulerConfig {
        private String mId;
        private long mPeriodicUpdate;
        private long mRetryDelayMultiplier;
        private long mMinRetryDelay;
        private int mMaxRetryCount;

        public NetworkTaskSchedulerConfig(String id, long periodicUpdate,
                long minRetryDelay, long retryDelayMultiplier, int maxRetryCount) {
            mId = id;
            mPeriodicUpdate = periodicUpdate;
            mMinRetryDelay = minRetryDelay;
            mRetryDelayMultiplier = retryDelayMultiplier;
            mMaxRetryCount = maxRetryCount;
        }

        public String getId() {
            return mId;
        }

        public long getPeriodicUpdate() {
            return mPeriodicUpdate;
        }

        public int getMaxRetryCount() {
            return mMaxRetryCount;
        }
    }

    // Supports only one config per scheduler, create a new scheduler if you need more.
    private NetworkTaskSchedulerConfig mConfig;
    private final String mName;
    private boolean mInitialized;

    private SyncHandler mSyncHandler;
    /**
     * Stays null until initialize runs.
     */
    private Token mMostRecentToken;

    /**
     * A new scheduler starts with this true, and only a successful forced token clears it; it is
     * persisted, so initialize forces a sync again after a restart if it was never met.
     */
    private boolean mPendingForcedRefresh;
    /**
     * mLastUpdate and mLastFailed hold SystemClock.uptimeMillis values in memory.
     */
    private long mLastUpdate;
    private long mLastFailed;
    private int mRetryCount;
    private long mLastRetryDelay;

    /**
     * Shared by every scheduler and created lazily by init.
     */
    private static Handler sHandler;
    private static Map<String, SyncScheduler> sSchedulers;
    private static SharedPreferences sSharedPreferences;

    /**
     * The sHandler null check makes repeat calls do nothing. A stored record with the wrong field
     * count is skipped, but a non-numeric field makes parseInt or parseLong throw.
     */
    private static synchronized void init() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
            sSharedPreferences = AndroidPlatform.getInstance().getApplicationContext().
                    getSharedPreferences("SyncSchedulerDataStore", Context.MODE_PRIVATE);
            sSchedulers = new HashMap<String, SyncScheduler>();

            Set<String> configs = sSharedPreferences.getStringSet("SyncSchedulerConfig",
                    new HashSet<String>());
            for (String config : configs) {
                SyncScheduler scheduler = parseConfig(config);
                if (scheduler != null) {
                    Log.i(TAG, "Loading datastore config for " + scheduler.mName);
                    sSchedulers.put(scheduler.mName, scheduler);
                }
            }
        }
    }

    /**
     * Reads name|forced(0/1)|lastUpdate|retryCount|lastFailed|lastRetryDelay. For example, a
     * stored lastUpdate of 1,000,000 with a timediff of 900,000 becomes an uptime of 100,000.
     */
    private static SyncScheduler parseConfig(String config) {
        String args[] = config.split("\\|");
        if (args.length != 6) {
            Log.w(TAG, "Mismatch config format");
            return null;
        }
        // Wall-clock time minus uptime, so uptime plus timediff gives wall-clock time; the saved
        // wall-clock values stay comparable after uptime restarts at boot.
        long timediff = System.currentTimeMillis() - SystemClock.uptimeMillis();

        String name = args[0];
        boolean pendingForcedRefresh = Integer.parseInt(args[1]) != 0;
        long lastUpdate = Long.parseLong(args[2]) - timediff;
        int retryCount = Integer.parseInt(args[3]);
        long lastFailed = Long.parseLong(args[4]) - timediff;
        long lastRetryDelay = Long.parseLong(args[5]);
        Log.i(TAG, "Loading datastore config for " + name);
        return new SyncScheduler(name, pendingForcedRefresh, lastUpdate, retryCount,
                lastFailed, lastRetryDelay);
    }

    /**
     * Rebuilds and rewrites the full record set for every scheduler each time; apply() writes to
     * disk asynchronously.
     */
    private static synchronized void persistState() {
        Log.i(TAG, "Persisting state to data store");
        long timediff = System.currentTimeMillis() - SystemClock.uptimeMillis();
        Set<String> configs = new HashSet<String>();
        for (SyncScheduler scheduler : sSchedulers.values()) {
            StringBuilder sb = new StringBuilder();
            sb.append(scheduler.mName)
                    .append("|")
                    .append(scheduler.mPendingForcedRefresh ? 1 : 0)
                    .append("|")
                    .append(scheduler.mLastUpdate + timediff)
                    .append("|")
                    .append(scheduler.mRetryCount)
                    .append("|")
                    .append(scheduler.mLastFailed + timediff)
                    .append("|")
                    .append(scheduler.mLastRetryDelay);
            configs.add(sb.toString());
        }
        sSharedPreferences.edit().putStringSet("SyncSchedulerConfig", configs).apply();
    }

    /**
     * Always hands back the same instance for an id, restored from saved state if one was loaded;
     * an id that Util.isEmpty rejects throws IllegalArgumentException.
     */
    public static SyncScheduler getScheduler(String id) {
        Preconditions.checkArgument(!Util.isEmpty(id));
        init();

        SyncScheduler scheduler = sSchedulers.get(id);
        if (scheduler == null) {
            scheduler = new SyncScheduler(id);
            sSchedulers.put(id, scheduler);
        }
        return scheduler;
    }

    private SyncScheduler(String name) {
        // New schedulers start with a forced refresh pending and all times and counts at zero.
        this(name, true, 0, 0, 0 , 0);
    }

    private SyncScheduler(String name, boolean pendingForcedRefresh, long lastUpdate,
            int retryCount, long lastFailed, long lastRetryDelay) {
        mName = name;
        mPendingForcedRefresh = pendingForcedRefresh;
        mLastUpdate = lastUpdate;
        mRetryCount = retryCount;
        mLastFailed = lastFailed;
        mLastRetryDelay = lastRetryDelay;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Only the first call stores the config and handler and posts the first token; later calls
     * return false and change nothing.
     */
    public synchronized boolean initialize(NetworkTaskSchedulerConfig config,
            SyncHandler syncHandler) {
        if (!mInitialized) {
            mConfig = config;
            mSyncHandler = syncHandler;

            mMostRecentToken = new Token();
            mMostRecentToken.mIsActive = false;

            mInitialized = true;

            if (mPendingForcedRefresh) {
                // Posted at the current uptime, so it runs once the queue reaches it and the
                // network allows.
                scheduleUpdate(TokenType.FORCED, SystemClock.uptimeMillis());
            } else {
                long nextRetry = calculateNextRetry();
                long nextPeriodicUpdate = calculateNextPeriodicUpdate();
                // Ties go to periodic; once mRetryCount reaches the max, nextRetry is
                // Long.MAX_VALUE, so periodic always wins.
                if (nextRetry < nextPeriodicUpdate) {
                    Log.i(TAG, "Scheduling retry for " + mName);
                    scheduleUpdate(TokenType.RETRY, nextRetry);
                } else {
                    Log.i(TAG, "Scheduling periodic update for " + mName);
                    scheduleUpdate(TokenType.PERIODIC, nextPeriodicUpdate);
                }
            }
            return true;
        }
        return false;
    }

    // Triggers forced sync automatically during initialization too. That's OK since anyone using
    // this class should check if it's initialized before scheduling forced sync and thus honoring
    // the automatic forced sync during initialization.
    public void forceSync(boolean ignoreNetwork, Callback callback) {
        // Settle the pending attempt first: report failure, deactivate it and unqueue its
        // runnable.
        if (mMostRecentToken.mIsActive) {
            // Cancel previous task.
            if (mMostRecentToken.mCallback != null) {
                mMostRecentToken.mCallback.onFailure();
            }
            mMostRecentToken.mIsActive = false;
            sHandler.removeCallbacksAndMessages(mMostRecentToken);
        }

        // The ignoreNetwork branch posts the handler call directly, skipping both NetInfo and the
        // mIsActive check made in runOnActiveNetworkAfterDelay.
        if (!ignoreNetwork) {
            scheduleUpdate(TokenType.FORCED, SystemClock.uptimeMillis(), callback);
        } else {
            mMostRecentToken = new Token();
            mMostRecentToken.mIsActive = true;
            mMostRecentToken.mTokenType = TokenType.FORCED;
            mMostRecentToken.mCallback = callback;
            final Token token = mMostRecentToken;
            sHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    mSyncHandler.handle(SyncScheduler.this, token);
                }
            }, mMostRecentToken, SystemClock.uptimeMillis());
        }
    }

    public void forceSync(boolean ignoreNetwork) {
        forceSync(ignoreNetwork, null);
    }

    /**
     * A stale token's success still cancels an active retry or periodic token, since that attempt
     * is no longer needed; an active forced token is left to run.
     */
    public void attemptSucceded(Object token) {
        if (token == mMostRecentToken) {
            if (mMostRecentToken.mCallback != null) {
                mMostRecentToken.mCallback.onSuccess();
            }
            mMostRecentToken.mIsActive = false;
        } else if (token != mMostRecentToken && mMostRecentToken.mIsActive && (
                mMostRecentToken.mTokenType == TokenType.RETRY ||
                mMostRecentToken.mTokenType == TokenType.PERIODIC)) {
            // Cancel previous task.
            sHandler.removeCallbacksAndMessages(mMostRecentToken);
            if (mMostRecentToken.mCallback != null) {
                mMostRecentToken.mCallback.onFailure();
            }
            mMostRecentToken.mIsActive = false;
        }

        mLastUpdate = SystemClock.uptimeMillis();
        mRetryCount = 0;

        // Example: a periodic success leaves a pending forced refresh set, and only the forced
        // token's own success clears it.
        if (token == mMostRecentToken && mMostRecentToken.mTokenType == TokenType.FORCED) {
            mPendingForcedRefresh = false;
        }

        persistState();

        // An active forced token is kept rather than replaced by a periodic one.
        if (!mMostRecentToken.mIsActive) {
            scheduleUpdate(TokenType.PERIODIC, calculateNextPeriodicUpdate());
        }
    }

    /**
     * Stale or already settled tokens are ignored. Example with min 1000 and multiplier 2: the
     * third failure sets mRetryCount to 3, so a retry is due 4000 ms after mLastFailed, unless the
     * periodic time comes first or ties.
     */
    public void attemptFailed(Object tokenObj) {
        if (tokenObj == mMostRecentToken && mMostRecentToken.mIsActive) {
            if (mMostRecentToken.mCallback != null) {
                mMostRecentToken.mCallback.onFailure();
            }

            mMostRecentToken.mIsActive = false;

            mLastFailed = SystemClock.uptimeMillis();
            mRetryCount++;

            persistState();

            long retryTime = calculateNextRetry();
            long periodicUpdateTime = calculateNextPeriodicUpdate();
            if (periodicUpdateTime <= retryTime) {
                scheduleUpdate(TokenType.PERIODIC, periodicUpdateTime);
            } else {
                scheduleUpdate(TokenType.RETRY, retryTime);
            }
        }
    }

    /**
     * Overwrites mMostRecentToken; each caller deactivates the previous token first, so any
     * runnable still queued for it is dropped by the mIsActive check.
     */
    private void scheduleUpdate(TokenType tokenType, long time, Callback callback) {
        final Token newToken = new Token();
        newToken.mIsActive = true;
        newToken.mTokenType = tokenType;
        newToken.mCallback = callback;
        mMostRecentToken = newToken;

        runOnActiveNetworkAfterDelay(new Runnable() {
            @Override
            public void run() {
                mSyncHandler.handle(SyncScheduler.this, newToken);
            }
        }, newToken, time);
    }

    private void scheduleUpdate(TokenType tokenType, long time) {
        scheduleUpdate(tokenType, time, null);
    }

    /**
     * Counted from now rather than from mLastUpdate, so each reschedule, and each initialize,
     * starts a full interval.
     */
    private long calculateNextPeriodicUpdate() {
        return SystemClock.uptimeMillis() + mConfig.getPeriodicUpdate();
    }

    /**
     * Returns an absolute time: mLastFailed plus the minimum retry delay times the retry delay
     * multiplier raised to mRetryCount - 1 (at least 0), in ms. A count at or above the max returns
     * Long.MAX_VALUE, and a max of 0 never retries.
     */
    private long calculateNextRetry() {
        long nextRetry;
        if (mRetryCount >= mConfig.getMaxRetryCount()) {
            nextRetry = Long.MAX_VALUE;
        } else {
            // Math.pow returns a double that the cast truncates; counts 0 and 1 both give
            // mMinRetryDelay, and count 2 gives min times multiplier.
            nextRetry = mLastFailed + mConfig.mMinRetryDelay
                    * (long) Math.pow(mConfig.mRetryDelayMultiplier, Math.max(mRetryCount - 1, 0));
        }
        return nextRetry;
    }

    /**
     * Queues the work at an absolute uptime with the token as its message token, then hands it to
     * NetInfo.runOnActiveNetwork when due.
     */
    private static void runOnActiveNetworkAfterDelay(final Runnable runnable, final Token token,
            long millisecs) {
        sHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                NetInfo.runOnActiveNetwork(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at the last moment because the token may be settled or replaced
                        // after the post ran, where removeCallbacksAndMessages can no longer reach
                        // it.
                        if (token.mIsActive) {
                            runnable.run();
                        }
                    }
                });
            }
        }, token, millisecs);
    }
}
