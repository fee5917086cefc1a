package com.amazon.mShop.weblab;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.core.services.weblab.WeblabService;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.amazon.weblab.mobile.IMobileWeblabClient;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Futures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class RedstoneWeblabController {

    /**
     * Fallback used when no WeblabService is registered: every weblab resolves to a DefaultWeblab,
     * no names are registered, additions are refused, and no client is created.
     */
    private static final MigrationService DefaultMigrator = new MigrationService() {
        @Override
        public IMobileWeblab getWeblabInstance(String weblab, String stage) {
            return new DefaultWeblab(weblab, stage);
        }

        @Override
        public Set<String> getRegisteredWeblabNames() {
            return Collections.emptySet();
        }

        @Override
        public boolean addWeblab(String trimmedName, String trimmedStage) throws IllegalArgumentException {
            return false;
        }

        @Override
        public IMobileWeblabClient initializeWeblabClient(String clientId, WeblabDataProvider weblabDataProvider) {
            // While this returns null, mClient stays null, so every later initOrReset takes the
            // initialization branch again.
            return null;
        }

        @Override
        public void resetWeblabClient(WeblabDataProvider weblabDataProvider) {}
    };

    private static final String TAG = RedstoneWeblabController.class.getSimpleName();

    public interface MigrationService {
        IMobileWeblab getWeblabInstance(final String weblab, final String stage);
        Set<String> getRegisteredWeblabNames();
        boolean addWeblab(String trimmedName, String trimmedStage) throws IllegalArgumentException;
        IMobileWeblabClient initializeWeblabClient(String clientId, WeblabDataProvider weblabDataProvider);
        void resetWeblabClient(WeblabDataProvider weblabDataProvider);
    }

    /**
     * @return MigrationService registered as WeblabService, or default if none is provided
     */
    private MigrationService getMigrator() {
        // The registered WeblabService must also implement MigrationService, or this cast throws
        // ClassCastException. The lookup runs on every call, so a service registered later takes
        // effect at once.
        final MigrationService service = (MigrationService) ShopKitProvider.getServiceOrNull(WeblabService.class);
        return service == null ? DefaultMigrator : service;
    }

    static String MSHOP = "mShop";

    private static RedstoneWeblabController INSTANCE = new RedstoneWeblabController();

    public boolean addWeblab(String trimmedName, String trimmedStage) throws IllegalArgumentException {
        return getMigrator().addWeblab(trimmedName, trimmedStage);
    }

    public static RedstoneWeblabController getInstance() {
        return INSTANCE;
    }

    private Future<Boolean> mSyncFuture;
    private ArrayList<RedstoneWeblabInitializationListener> mInitializationListeners =
            new ArrayList<RedstoneWeblabInitializationListener>();
    private final WeblabUserListener mWeblabUserListener = new WeblabUserListener();
    private final Object mInitializationLock = new Object();
    private WeblabDataProvider mWeblabDataProvider;

    private final Queue<SyncUpdateListener> mAppStartSyncUpdateListeners = new ConcurrentLinkedQueue<SyncUpdateListener>();

    private final Set<SyncUpdateListener> mWeblabAllocationSyncupListeners =
            Collections.newSetFromMap(new ConcurrentHashMap<SyncUpdateListener, Boolean>());

    private SyncUpdateResult mSyncUpdateResult;
    private final ExecutorService mNotificationExecutor = Executors.newSingleThreadExecutor();

    private volatile IMobileWeblabClient mClient = null;

    private WeblabStateMetricsLogger mWeblabStateMetricsLogger = new WeblabStateMetricsLogger();

    /**
     * Initializes the weblab client on first call, resets it with the given provider afterwards.
     */
    public void initOrReset(final WeblabDataProvider weblabDataProvider) {
        Preconditions.checkArgument(weblabDataProvider != null, "Weblab Data Provider cannot be null");

        // A null or empty session id is ignored: no provider is stored, no client is created and
        // no listener is notified.
        if (TextUtils.isEmpty(weblabDataProvider.getSessionId())) {
            return;
        }

        // Shares this lock with addInitializationListener, so a listener is either queued before
        // the list is cleared or gets the exception, never lost in between.
        synchronized (mInitializationLock) {
            mWeblabDataProvider = weblabDataProvider;
            if (null == mClient) {
                // Registered only when the client is first created, so sign-in and sign-out always
                // find a provider already stored.
                if (null != mInitializationListeners) {
                    User.addUserListener(mWeblabUserListener);
                }

                mClient = getMigrator().initializeWeblabClient(MSHOP, mWeblabDataProvider);
                // Runs while mInitializationLock is held, so initialization listeners are called
                // under the lock.
                initializationCompleted();
            } else {
                getMigrator().resetWeblabClient(mWeblabDataProvider);
            }
        }
    }

    /**
     * Caller must hold mInitializationLock. Setting the list to null marks the controller as
     * initialized, and each queued listener is called at most once.
     */
    private void initializationCompleted() {
        final ArrayList<RedstoneWeblabInitializationListener> initializationListeners =
                this.mInitializationListeners;
        if (null == initializationListeners) {
            return;
        }
        this.mInitializationListeners = null;

        for(final RedstoneWeblabInitializationListener initializationListener : initializationListeners) {
            initializationListener.onRedstoneWeblabInitialized();
        }
    }

    /**
     * After initialization this throws instead of queuing, so callers must treat the exception as
     * "already initialized".
     */
    public void addInitializationListener(final RedstoneWeblabInitializationListener initializationListener)
            throws RedstoneWeblabInitializedException {
        synchronized (mInitializationLock) {
            if (null == mInitializationListeners) {
                throw new RedstoneWeblabInitializedException("Redstone Weblab is already initialized");
            }

            this.mInitializationListeners.add(initializationListener);
        }
    }

    public IMobileWeblab getWeblab(final String weblab, final String stage)
            throws IllegalArgumentException, IllegalStateException {
        return getMigrator().getWeblabInstance(weblab, stage);
    }

    /**
     * Asynchronously fetches new treatments for all registered experiments.
     * For more details on this, please see IMobileWeblabClient#updateAsync
     * @return Result of treatment update
     */
    public synchronized Future<Boolean> updateAsync() {
        // Avoid overwriting mSyncFuture until it's complete
        if (mSyncFuture == null || mSyncFuture.isDone()) {
            final String marketplaceId;
            final String directedId;
            // Concurrent callers share one in-flight future, and a new update starts only after
            // the previous one has finished.
            if (mClient == null) {
                // No client has been initialized, so there is nothing to update.
                // Listeners are notified of a failed sync.
                mSyncFuture = Futures.immediateFuture(false);
                // Listeners receive a failed result whose marketplace and directed ids are null.
                marketplaceId = null;
                directedId = null;
            } else {
                // The ids are captured before the update starts, so the result reports the
                // identity the update was started for.
                marketplaceId = mClient.getMarketplace();
                directedId = mClient.getDirectedId();
                mSyncFuture = mClient.updateAsync();
            }

            // Notification is queued only when a new future was created, never for a caller that
            // reused the pending one.
            notifyListenersAsync(mSyncFuture, marketplaceId, directedId, getSessionId());
        }

        return mSyncFuture;
    }

    private void notifyListenersAsync(final Future<Boolean> future,
            final String marketplaceId, final String directedId, final String sessionId) {

        Runnable notifyTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks the single notification thread until the fetch ends, so results are
                    // delivered in the order the updates were started.
                    final boolean sync = future.get();
                    if (sync) {
                        RedstoneWeblabController.this.setSyncUpdateResult(
                                new SyncUpdateResult(true, marketplaceId, directedId, sessionId));
                        Log.d(TAG, "Successfully fetched new weblab treatments and updated cache.");
                    } else {
                        RedstoneWeblabController.this.setSyncUpdateResult(
                                new SyncUpdateResult(false, marketplaceId, directedId, sessionId));
                        Log.e(TAG, "Failed to fetch new weblab treatments and update cache.");
                    }
                    // Not reached when the future fails or the wait is interrupted.
                    mWeblabStateMetricsLogger.recordWeblabUsageBeforeInitMetrics(mWeblabDataProvider);

                } catch (InterruptedException | ExecutionException e) {
                    // Interrupted or failed while waiting for the fetch and cache of
                    // weblab treatments to complete
                    RedstoneWeblabController.this.setSyncUpdateResult(
                            new SyncUpdateResult(e, marketplaceId, directedId, sessionId));
                    Log.e(TAG, "Exception thrown when trying to fetch new weblab treatments and update cache.", e);
                }
            }
        };

        try {
            // If the executor rejects the task, no listener hears about this sync.
            mNotificationExecutor.submit(notifyTask);
        } catch (RejectedExecutionException exception) {
            // Executor shutting down
            Log.e(TAG, "Failed to notify weblab sync listeners", exception);
        }

    }

    /**
     * App-start listeners are one-shot and drained under the lock. Allocation listeners stay
     * registered and are called, outside the lock, for every result.
     */
    void setSyncUpdateResult(final SyncUpdateResult syncUpdateResult) {
        synchronized (mAppStartSyncUpdateListeners) {
            mSyncUpdateResult = syncUpdateResult;

            while (!mAppStartSyncUpdateListeners.isEmpty()) {
                // A callback that calls addSyncUpdateListener on this thread re-enters the lock
                // and is notified at once, because the result is already set.
                mAppStartSyncUpdateListeners.poll().onSyncComplete(mSyncUpdateResult);
            }
        }

        for (SyncUpdateListener listener : mWeblabAllocationSyncupListeners) {
            listener.onSyncComplete(syncUpdateResult);
        }
    }

    /**
     * Returns true when the listener is queued for the first result, and false when it was
     * notified immediately on the caller's thread with the latest result, which may be a failure.
     */
    public boolean addSyncUpdateListener(final SyncUpdateListener syncUpdateListener) {
        Preconditions.checkArgument(syncUpdateListener != null, "syncUpdateListener should not be null.");

        synchronized (mAppStartSyncUpdateListeners) {
            // Will only be true if no sync result has been set yet
            if (mSyncUpdateResult == null) {
                // Register for the next sync
                mAppStartSyncUpdateListeners.add(syncUpdateListener);
                return true;
            }
        }

        // Otherwise, notify listener immediately
        syncUpdateListener.onSyncComplete(mSyncUpdateResult);
        return false;
    }

    /**
     * @return WeblabDataProvider set by initOrReset
     */
    public WeblabDataProvider getWeblabDataProvider() {
        return mWeblabDataProvider;
    }

    /**
     * @return Set of registered weblab names
     */
    Set<String> getRegisteredWeblabs() {
        return getMigrator().getRegisteredWeblabNames();
    }

    /**
     * Sign-in and sign-out reuse the last provider, which resets the existing client, then start a
     * fresh treatment fetch.
     */
    private final class WeblabUserListener implements UserListener {
        /**
         * {@inheritDoc}
         */
        @Override
        public void userSignedIn(final User user) {
            initOrReset(mWeblabDataProvider);

            updateAsync();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void userSignedOut() {
            initOrReset(mWeblabDataProvider);

            updateAsync();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void userUpdated(final User user) {

        }
    }

    public interface SyncUpdateListener {
        void onSyncComplete(SyncUpdateResult syncUpdateResult);
    }

    /**
     * The exception constructor always records failure. The session id is stored, but this class
     * has no getter for it.
     */
    public static class SyncUpdateResult {
        private final boolean mSuccess;
        private final Exception mException;
        private final String mMarketplaceId;
        private final String mDirectedId;
        private final String mSessionId;


        public SyncUpdateResult(final boolean success,
                final String marketplaceId, final String directedId, final String sessionId) {
            mException = null;
            mSuccess = success;
            mMarketplaceId = marketplaceId;
            mDirectedId = directedId;
            mSessionId = sessionId;
        }

        public SyncUpdateResult(final Exception ex,
                final String marketplaceId, final String directedId, final String sessionId) {
            mException = ex;
            mSuccess = false;
            mMarketplaceId = marketplaceId;
            mDirectedId = directedId;
            mSessionId = sessionId;
        }

        public boolean isSuccess() {
            return mSuccess;
        }

        /** The exception that stopped the sync, or null. */
        public Exception getException() {
            return mException;
        }

        public String getMarketplaceId() {
            return mMarketplaceId;
        }

        public String getDirectedId() {
            return mDirectedId;
        }
    }


    /**
     * This method returns mClient's session id
     * @return weblab session id of a customer, or an empty string if there is no client
     */
    public String getSessionId(){
        // An empty string means that no client has been initialized yet.
        return (mClient == null) ? "" : mClient.getSession();
    }

    /**
     * Checks if an entity is weblab locked
     * @param weblabName an arbitrary string to specify your entity
     * @return boolean, true if is locked else false
     */
    public boolean isWeblabLocked(String weblabName) {
        return (mClient == null) ? false : mClient.isWeblabLocked(weblabName);
    }
    /**
     * Lock an entity with weblab
     * @param name name of weblab
     * @param stage stage of weblab
     */
    public void lock(String name, String stage) {

        // before doing the lock, register the "name" weblab.
        if (mClient != null) {
           // The weblab is registered before it is locked. A rejected name is tolerated only for
           // Themis weblabs. Without a client, the whole call does nothing.
           try{
              // a rejected weblab is ignored only if it is a Themis weblab.
              addWeblab(name, stage);
            } catch (IllegalArgumentException e) {
              if (!WeblabUtil.isThemisWeblab(name)) {
                throw e;
              }
            }
            mClient.lockWeblab(name, stage);
        }
    }

    /**
     * Removes a lock that {@link #lock} set; without a client there is nothing to unlock.
     * @param name name of weblab
     */
    public void unlock(String name) {
        if (mClient != null) {
            mClient.unlockWeblab(name);
        }
    }

    /**
     * Register a listener that will be notified after refreshing weblab allocation.
     * @param syncUpdateListener a callback function
     * @return true if successfully added, false if not
     */
    public boolean addWeblabAllocationSyncupListener(final SyncUpdateListener syncUpdateListener) {
        // Null is reported by returning false, not by throwing as addSyncUpdateListener does.
        // Adding the same listener twice keeps one entry but still returns true.
        if (syncUpdateListener == null) {
            return false;
        }

        mWeblabAllocationSyncupListeners.add(syncUpdateListener);
        return true;
    }

    /**
     * Unregister a listener added by addWeblabAllocationSyncupListener.
     * @return true if it was registered
     */
    public boolean delWeblabAllocationSyncupListener(final SyncUpdateListener syncUpdateListener) {
        return mWeblabAllocationSyncupListeners.remove(syncUpdateListener);
    }
}
