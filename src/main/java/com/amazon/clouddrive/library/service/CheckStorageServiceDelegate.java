/*
 * Runs as an Android service that keeps refreshing the account's storage usage while uploads
 * remain queued. Every start command goes through proceedWithChecks, which creates at most one
 * BackgroundThread per service instance. That thread wakes every two minutes and runs a check when
 * the upload screen is in the foreground or an hour has passed since the last check. A check
 * fetches account and usage details only when the network reports a connection. The thread stops
 * the service itself once the upload count reaches zero or it is interrupted, and onDestroy
 * interrupts it.
 */
package com.amazon.clouddrive.library.service;

import android.app.Service;
import android.content.Intent;

import com.amazon.clouddrive.library.CloudDriveLibrary;
import com.amazon.clouddrive.library.device.receivers.NetworkStateReceiverDelegate;
import com.amazon.clouddrive.library.display.CloudDriveManageStorageFragment;
import com.amazon.clouddrive.library.display.CloudDriveUploadFragment;
import com.amazon.clouddrive.library.provider.CloudDriveUploadLibProviderDelegate;
import com.amazon.clouddrive.library.provider.CloudDriveUploadLibProviderHelper;
import com.amazon.clouddrive.library.service.exception.NoConnectionException;
import com.amazon.clouddrive.library.utils.Log;
import com.amazon.mShop.android.platform.content.BroadcastReceiverDelgateBase;
import com.amazon.mShop.android.platform.content.ProxyBroadcastReceiver;
import com.amazon.mShop.android.platform.services.ServiceDelegateBase;

import java.util.Date;

import org.json.JSONObject;

public class CheckStorageServiceDelegate extends ServiceDelegateBase<CheckStorageServiceProxy> {
    private static final String TAG = "CheckStorageService";

    /**
     * Poll period of the loop; while the upload screen is shown, a check runs on every wake-up.
     */
    private static final long FG_INTERVAL_MS = 120000;  // 2 minutes
    /**
     * Minimum gap between checks while the upload screen is not shown; with the 2 minute sleep,
     * that is one check about every 30 wake-ups.
     */
    private static final long BG_INTERVAL_MS = 3600000; // 1 hour

    /**
     * Created lazily on the first start command and shared by all later ones, so repeated starts
     * never spawn a second polling loop.
     */
    private BackgroundThread mBackgroundThread;

    public CheckStorageServiceDelegate(final CheckStorageServiceProxy serviceProxy) {
        super(serviceProxy);
    }

    @Override
    public void onCreate_impl() {
        super.onCreate_impl();
        // The library must be initialized here because the background thread later reads
        // CloudDriveLibrary.getInstance() for the network manager and the client.
        CloudDriveLibrary.initialize(this.mServiceProxy.getApplicationContext());
    }

    @Override
    public void onDestroy_impl() {
        super.onDestroy_impl();
        // The thread exists only if a start command was received.
        if (this.mBackgroundThread != null) {
            // Interrupting wakes the thread from sleep with InterruptedException, which ends the
            // loop and reaches its finally block.
            this.mBackgroundThread.interrupt();
        }
        Log.d(TAG, "Stopping CheckStorageService");
    }

    @Override
    public int onStartCommand_impl(final Intent intent, final int flags, final int startId) {
        int startId_v;
        // Android passes a null intent when it recreates a sticky service after killing it. This
        // branch returns START_NOT_STICKY, so a second kill does not bring the service back again.
        if (intent == null) {
            // Don't restart if killed
            Log.d(TAG, "null intent received in onStartCommand()");
            proceedWithChecks();
            startId_v = Service.START_NOT_STICKY;
        } else {
            // Restart if killed
            proceedWithChecks();
            Log.d(TAG, "Start command received by CheckStorageService");
            startId_v = Service.START_STICKY;
        }
        return startId_v;
    }

    /**
     * Gets the delegate which handles the network connection
     * @return A NetworkStateReceiverDelegate object.
     */
    private static NetworkStateReceiverDelegate getNetworkConnectivity() {
        final BroadcastReceiverDelgateBase<ProxyBroadcastReceiver> genericBase =
                CloudDriveLibrary.getInstance().getDeviceStateManager()
                .getNetworkManager().getDelegate();
        // Casts the generic receiver delegate, so a network manager backed by any other delegate
        // type would raise ClassCastException here.
        final NetworkStateReceiverDelegate networkBase =
                (NetworkStateReceiverDelegate)genericBase;
        return networkBase;
    }

    /** Proceeds with the storage checks. */
    private void proceedWithChecks() {
        if (this.mBackgroundThread == null) {
            this.mBackgroundThread = new BackgroundThread();
            this.mBackgroundThread.start();
        }
    }

    /**
     * A background thread that checks the storage details periodically.
     */
    private class BackgroundThread extends Thread {
        /**
         * Starts at 0, so the first pass always counts as due, because now - 0 exceeds an hour.
         */
        private long lastCheck = 0;

        @Override
        public void run() {
            try {
                Log.d(TAG, "Started CheckStorage background thread");
                while (true) {
                    // Example: if the last check was at T and the screen is hidden, passes at T+2
                    // min through T+58 min skip it, and the first pass at or after T+60 min runs
                    // it.
                    if (CloudDriveUploadFragment.isInForeground() || timeForBgCheck()) {
                        final long uploadsCount = CloudDriveUploadLibProviderHelper.getCount(
                                CheckStorageServiceDelegate.this.mServiceProxy,
                                CloudDriveUploadLibProviderDelegate.Uploads.CONTENT_URI);
                        // Zero pending rows means there is nothing left whose storage needs
                        // watching, so the thread returns and the finally block stops the service.
                        if (uploadsCount == 0) {
                            Log.i(TAG, "No uploads left. Stopping CheckStorageService.");
                            return;
                        } else {
                            Log.i(TAG, "%d uploads left", uploadsCount);
                            // Stamped before the network call, so a check skipped for lack of
                            // connection still pushes the next background check an hour out.
                            this.lastCheck = new Date().getTime();
                            getAccountFreeSpace();
                        }
                    }
                    sleep(FG_INTERVAL_MS);
                }
            } catch (final InterruptedException e) {
                Log.w(TAG, "InterruptedException getting account free space. Stopping loop.");
            } finally {
                // Runs on every exit path, including normal return, interrupt and any runtime
                // exception, so the service never outlives its thread.
                CheckStorageServiceDelegate.this.mServiceProxy.stopSelf();
            }
        }

        /**
         * Checks if background check is needed.
         * @return true if the check is needed in the background.
         */
        private boolean timeForBgCheck() {
            final Date now = new Date();
            return (now.getTime() - this.lastCheck) >= BG_INTERVAL_MS;
        }

        /**
         * Checks for internet connection.
         * @throws NoConnectionException throws an exception in case of no connection.
         */
        private void verifyConnection() throws NoConnectionException {
            final NetworkStateReceiverDelegate.ConnectionStatus status = getNetworkConnectivity().
                    getConnectionStatus();
            // Only the NONE status blocks the fetch; every other status lets the request proceed.
            if (status == NetworkStateReceiverDelegate.ConnectionStatus.NONE) {
                throw new NoConnectionException();
            }
        }

        /**
         * Gets the account details from the server, parses the response and updates the account
         * details.
         */
        private void getAccountFreeSpace() throws InterruptedException {
            try {
                verifyConnection();
                // Account details and usage are fetched one after the other and then handed
                // together to the parser that stores them.
                final JSONObject primeStatusDetailResponse = CloudDriveManageStorageFragment.
                        getAccountDetails(
                                CloudDriveLibrary.getInstance().getSennaClient());
                final JSONObject usageResponse = CloudDriveManageStorageFragment.getUsageDetails(
                        CloudDriveLibrary.getInstance().getSennaClient());
                CloudDriveManageStorageFragment.parseUsageResponseAndUpdateDetails(
                        CheckStorageServiceDelegate.this.mServiceProxy,
                        primeStatusDetailResponse,
                        usageResponse);
            } catch (final NoConnectionException e) {
                // A missing connection is not an error; this pass is dropped and the loop keeps
                // polling.
                Log.i(TAG, "No connection. Skipping account free space check.");
            }
        }
    }
}
