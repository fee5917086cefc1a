package com.amazon.windowshop.account;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.mShop.android.net.CallObserver;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.util.WSAppUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A manager for coordinating background account sync requests.
 * Queues background tasks on an executor that determine if a cookie sync is necessary and perform
 * the cookie sync if required.
 */
public final class AccountCookieSyncManager {

    /**
     * One thread runs the queued sync tasks one at a time, in the order they were submitted.
     */
    private static final Executor sExecutor = Executors.newSingleThreadExecutor();

    private static volatile String sPreviousCORPFM = null;
    private static volatile AppLocale sPreviousLocale = null;
    private static volatile String sPreviousAmazonAccount = null;
    private static volatile long sLastCompletedCookieFetchTime;
    // This boolean is used to check if there is already a background sync in progress.
    private static volatile boolean sAccountSyncInProgress = false;

    /**
     * Guards sAccountSyncInProgress and is the monitor that waiters block on. Every path that ends
     * a sync clears the flag and calls notifyAll while holding this lock.
     */
    private static final Object sAccountSyncMonitor = new Object();

    /**
     * Waits on account synchronization if a background sync is in progress.
     */
    public static void waitForAccountSynchronization() {
        // Returns at once if no sync is running. Otherwise it waits at most 10 seconds, and an
        // interrupt also just ends the wait.
        synchronized (sAccountSyncMonitor) {
            if (sAccountSyncInProgress) {
                try {
                    // 10 second timeout
                    sAccountSyncMonitor.wait(10000);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Submits a background account sync task
     * @param forceSync   fetch cookies even if the account state has not changed
     * @param applicationContext
     */
    public static void sync(Context applicationContext, boolean forceSync) {
        sExecutor.execute(new BackgroundAccountSyncRunnable(applicationContext, forceSync));
    }

    /**
     * Submits a background account sync, waiting on the calling thread for the sync to complete.
     *
     * @param forceSync   fetch cookies even if the account state has not changed
     * @param applicationContext
     */
    public static void syncAndWait(Context applicationContext, boolean forceSync) {
        // The lock is held while the task is submitted, so the completion notifyAll, which needs
        // the same lock, cannot run before this thread is waiting. There is no timeout. If the
        // task finds another sync in progress, this caller wakes on that sync's notifyAll.
        synchronized(sAccountSyncMonitor) {
            sync(applicationContext, forceSync);

            try {
                sAccountSyncMonitor.wait();
            } catch (InterruptedException ignore) {
            }
        }
    }

    private AccountCookieSyncManager() {}

    private static final class BackgroundAccountSyncRunnable implements Runnable {
        final Context mApplicationContext;
        final boolean mForceSync;

        BackgroundAccountSyncRunnable(Context applicationContext, boolean forceSync) {
            this.mApplicationContext = applicationContext;
            this.mForceSync = forceSync;
        }

        @Override
        public final void run() {
            // run returns while a fetch may still be awaiting its callback. The flag stays set
            // until a callback clears it, so tasks queued meanwhile return here.
            if (checkAndSetAccountSyncInProgress()) {
                // Handles multiple background tasks queued
                return;
            }

            // The branches are checked in order and the first match wins: signed out, first
            // sign-in, account switch, CORPFM change, locale change, staleness, then forceSync.
            // The signed-out and final branches clear the flag themselves; fetch branches rely on
            // UserSubscriberCallback to clear it.
            final String currentAmazonAccount = SSO.getAmazonAccount(mApplicationContext);
            final String previousAmazonAccount = getPreviouslySeenAmazonAccount();

            if (currentAmazonAccount == null) { // Signed out.
                WSAppUtils.clearCookiesAndGlobals(mApplicationContext);
                synchronized (sAccountSyncMonitor) {
                    sAccountSyncInProgress = false;
                    sAccountSyncMonitor.notifyAll();
                }
            } else if (previousAmazonAccount == null) {
                // find the cookies for the signed in user and store them in WebView cookies
                new MAPCookieFetcher(new UserSubscriberCallback(mApplicationContext),
                        mApplicationContext).fetchCookies();
            } else if (! currentAmazonAccount.equals(previousAmazonAccount)) { // Switched accounts.
                // Cookies from the previous account are cleared before fetching for the new one.
                WSAppUtils.clearCookiesAndGlobals(mApplicationContext);

                // fetch authentication info for this account.
                new MAPCookieFetcher(new UserSubscriberCallback(mApplicationContext),
                        mApplicationContext).fetchCookies();
            } else if (AccountCookieSyncManager.isDifferentCORPFM(mApplicationContext)) {
                WSAppUtils.clearCookiesAndGlobals(mApplicationContext);

                new MAPCookieFetcher(new UserSubscriberCallback(mApplicationContext),
                        mApplicationContext).fetchCookies();
            } else if (AccountCookieSyncManager.isDifferentLocale(mApplicationContext)) {
                WSAppUtils.clearCookiesAndGlobals(mApplicationContext, true);

                new MAPCookieFetcher(new UserSubscriberCallback(mApplicationContext),
                        mApplicationContext).fetchCookies();
            } else if (SystemClock.elapsedRealtime() - AccountCookieSyncManager.getLastCompletedCookieFetchTime() > 10 * 60 * 1000) {
                // Refetches when more than 10 * 60 * 1000 = 600000 ms have passed since the last
                // completed fetch, measured on elapsedRealtime. With no completed fetch the stored
                // time is 0.
                new MAPCookieFetcher(new UserSubscriberCallback(mApplicationContext),
                        mApplicationContext).fetchCookies();
             } else if(mForceSync) {
                new MAPCookieFetcher(new UserSubscriberCallback(mApplicationContext),
                        mApplicationContext).fetchCookies();
            } else {
                // Nothing changed and no force was requested, so the flag is released here so that
                // waiters return.
                synchronized (sAccountSyncMonitor) {
                    sAccountSyncInProgress = false;
                    sAccountSyncMonitor.notifyAll();
                }
                return;
            }

        }
    }

    private static synchronized String getPreviouslySeenCORPFM() {
        return sPreviousCORPFM;
    }

    /**
     * After clearPreviouslySeenAmazonAccount the stored value is null, so any non-null current
     * CORPFM counts as different.
     */
    private static synchronized boolean isDifferentCORPFM(Context applicationContext) {
        return ! CORPFMUtils.getCurrentCORPFM(applicationContext).equals(getPreviouslySeenCORPFM());
    }

    private static synchronized boolean isDifferentLocale(Context applicationContext) {
        // Compares references. sPreviousLocale is not reset by clearPreviouslySeenAmazonAccount.
        return WindowshopLocale.getCurrent() != sPreviousLocale;
    }

    public static synchronized String getPreviouslySeenAmazonAccount() {
        return sPreviousAmazonAccount;
    }

    /**
     * The snapshot is taken only after a successful fetch, so the next run compares against the
     * state the cookies were fetched for.
     */
    private static synchronized void setPreviouslySeenAmazonAccount(Context applicationContext) {
        sPreviousAmazonAccount = SSO.getAmazonAccount(applicationContext);
        sPreviousCORPFM = CORPFMUtils.getCurrentCORPFM(applicationContext);
        sPreviousLocale = WindowshopLocale.getCurrent();
    }

    public static synchronized void clearPreviouslySeenAmazonAccount() {
        sPreviousAmazonAccount = null;
        // reset the CORPFM
        sPreviousCORPFM = null;
    }

    static synchronized long getLastCompletedCookieFetchTime() {
        return sLastCompletedCookieFetchTime;
    }

    private static synchronized void onCookieFetchCompleted(Context applicationContext) {
        setPreviouslySeenAmazonAccount(applicationContext);
        sLastCompletedCookieFetchTime = SystemClock.elapsedRealtime();
    }

    /**
     * Checks whether an account sync in progress and sets to true if not
     * @return Current value before being set to true
     */
    private static boolean checkAndSetAccountSyncInProgress() {
        // Test and set happen under one lock, so only one task can see false and proceed.
        synchronized(sAccountSyncMonitor) {
            final boolean inProgress = sAccountSyncInProgress;
            sAccountSyncInProgress = true;
            return inProgress;
        }
    }

    static final class UserSubscriberCallback {

        private static final ServiceCallIdentifier sServiceCallIdentifier = new ServiceCallIdentifier("MAP", "getCookies");
        private final CallObserver mCallObserver;
        private final Context mApplicationContext;

        UserSubscriberCallback(Context applicationContext) {
            // Started when a fetch begins and ended by exactly one of the callbacks below, as
            // completed or failed.
            this.mCallObserver = CallObserver.start(sServiceCallIdentifier);
            this.mApplicationContext = applicationContext;
        }

        /*
         * If the right callback methods get invoked, it means we have login state retrieved for the
         * user. Notify the listeners
         */
        public final void userSuccessfullySignedIn() {
            // Cookies are already stored at this point. The snapshot and fetch time are recorded
            // only if MShopCheckLogin succeeds, so a failed check leaves the old state and a later
            // sync retries.
            new MShopCheckLogin(mApplicationContext, new MShopCheckLogin.CheckLoginCallback() {
                @Override
                public void onCheckLoginSuccess() {
                    mCallObserver.onComplete();
                    AccountCookieSyncManager.onCookieFetchCompleted(mApplicationContext);
                    // Notify any pending accounts sync operation
                    synchronized(sAccountSyncMonitor) {
                        sAccountSyncInProgress = false;
                        sAccountSyncMonitor.notifyAll();
                    }
                }

                @Override
                public void onCheckLoginFailure(String err){
                    Log.w("Windowshop.SSO", "MShopCheckLogin failed: " + err);
                    mCallObserver.onFailed(err);
                    // Notify any pending accounts sync operation
                    synchronized(sAccountSyncMonitor) {
                        sAccountSyncInProgress = false;
                        sAccountSyncMonitor.notifyAll();
                    }
                }
            }).checkLogin(true);
        }

        /**
         * Leaves the snapshot and fetch time unchanged; it only releases waiters.
         */
        public final void onFailed(String errorMsg) {
            Log.w("Windowshop.SSO", "MAPCookieFetcher failed " + errorMsg);
            mCallObserver.onFailed(errorMsg);

            // Notify any pending accounts sync operation
            synchronized (sAccountSyncMonitor) {
                sAccountSyncInProgress = false;
                sAccountSyncMonitor.notifyAll();
            }
        }
    }
}
