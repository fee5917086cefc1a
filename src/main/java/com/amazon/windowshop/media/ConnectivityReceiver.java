/*
 * Listens for connectivity broadcasts on behalf of a full-screen video activity and writes that
 * activity's streaming-warning flag directly. On Wi-Fi the flag is cleared. On a mobile
 * connection, the first broadcast while the flag is false pauses the video and shows the streaming
 * alert.
 */
package com.amazon.windowshop.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.amazon.windowshop.ui.dialog.WSDialogFragment;
import com.amazon.windowshop.util.NetworkUtils;

/**
 * Receiver class that is invoked on CM changes
 */
class ConnectivityReceiver extends BroadcastReceiver {

    final FullScreenVideoActivity videoActivity;
    
    ConnectivityReceiver(final FullScreenVideoActivity activity) {
        super();
        videoActivity = activity;
    }
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Wi-Fi is checked first, so when both checks would pass the warning is reset rather than
        // shown. When neither matches, nothing changes.
        if (NetworkUtils.checkConnectionState(context, ConnectivityManager.TYPE_WIFI)) {
            videoActivity.mStreamingWarningShown = false;
        } else if (NetworkUtils.checkConnectionState(context, ConnectivityManager.TYPE_MOBILE)) {
            if (!videoActivity.mStreamingWarningShown) {
                videoActivity.mVideoView.pause();
                videoActivity.showDialog(WSDialogFragment.WSDialogs.WAN_STREAMING_ALERT);
                videoActivity.mStreamingWarningShown = true;
            }
        }
    }

}
