package com.amazon.clouddrive.library.device.receivers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.amazon.clouddrive.library.CloudDriveLibrary;
import com.amazon.clouddrive.library.service.UploadServiceDelegate;
import com.amazon.clouddrive.library.uploadprogress.TransferStateManager;
import com.amazon.clouddrive.library.utils.Log;
import com.amazon.clouddrive.uploadlibrary.R;
import com.amazon.mShop.android.platform.content.BroadcastReceiverDelgateBase;
import com.amazon.mShop.android.platform.content.ProxyBroadcastReceiver;

/**
 * Knows whether the device is online and how, and whether the service keeps failing: five server
 * errors in a row count as a network problem. When the connection comes back, queued uploads go on.
 */
public class NetworkStateReceiverDelegate extends BroadcastReceiverDelgateBase<ProxyBroadcastReceiver> {
    private static final String TAG = NetworkStateReceiverDelegate.class.getSimpleName();

    public enum ConnectionStatus {
        NONE,
        WIFI,
        MOBILE,
        OTHER
    }

    private volatile boolean mServerErrors;

    public NetworkStateReceiverDelegate(final NetworkStateReceiverProxy proxy) {
        super(proxy);
    }

    private static Context appContext() {
        return CloudDriveLibrary.getInstance().getAppContext();
    }

    public ConnectionStatus getConnectionStatus() {
        final ConnectivityManager manager = (ConnectivityManager) appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectionStatus.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionStatus.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return ConnectionStatus.MOBILE;
            default:
                return ConnectionStatus.OTHER;
        }
    }

    public boolean isNetworkConnected() {
        return getConnectionStatus() != ConnectionStatus.NONE;
    }

    /** Whether the service failed often enough in a row to count as a network problem. */
    public boolean hasServerErrors() {
        return mServerErrors;
    }

    /** Called with true when the server errors reach their limit, with false when a call succeeds. */
    public void updateErrorCount(final boolean networkError) {
        mServerErrors = networkError;
    }

    /**
     * Tells the user when the device is offline.
     *
     * @return true when offline, so that the caller does not go on
     */
    public boolean notifyIfOffline(final Activity activity, final boolean longToast) {
        if (isNetworkConnected()) {
            return false;
        }
        Toast.makeText(activity, R.string.adrive_lib_android_no_network_connection,
                longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onReceive_impl(final Context context, final Intent intent) {
        final TransferStateManager transferStateManager = CloudDriveLibrary.getInstance().getTransferStateManager();
        if (isNetworkConnected()
                && transferStateManager.getUploadStateInfo().getState() == TransferStateManager.TransferState.PAUSED_CONNECTION) {
            Log.d(TAG, "Connection is back; resuming uploads");
            context.startService(UploadServiceDelegate.newResumeUploadsIntent(context));
        }
    }
}
