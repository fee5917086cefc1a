/*
 * Plays the Uri from the "video-uri" argument in a VideoView with a media controller, and starts
 * playback as soon as the view is created. A connectivity receiver registered in onCreateView
 * pauses playback and shows a confirmation dialog when the active network is mobile, and hides the
 * dialog on other networks. Accepting the dialog unregisters the receiver and resumes playback,
 * while declining calls finish(). The back key and playback completion also call finish(), and
 * onDestroy dismisses the dialog and unregisters any receiver still held.
 */
package com.amazon.mShop.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.amazon.mShop.AmazonAlertDialog;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.net.NetInfo;
import com.amazon.mShop.rendering.MShopBaseFragment;
import com.amazon.mShop.util.ResourcesUtils;

/**
 * Full screen fragment for viewing video.
 */
public class FullScreenVideoFragment extends MShopBaseFragment {
    public static final String TAG = FullScreenVideoFragment.class.getSimpleName();

    private VideoView mVideoView;
    /*
     * Warn that user is using WAN to stream video, if they are.
     */
    private BroadcastReceiver mReceiver;
    private Dialog mWanAlertDialog;

    /**
     * Create FullScreenVideoFragment instance.
     * 
     * @param args Must contain video-uri argument which is an instance of Uri
     * @return
     *         An instance of FullScreenVideoFragment.
     */
    public static FullScreenVideoFragment newInstance(Bundle args) {
        // Checking eagerly makes a missing Uri fail here with IllegalArgumentException rather than
        // later, when onCreateView reads it; a null bundle fails the same way.
        if (args == null || args.getParcelable("video-uri") == null) {
            throw new IllegalArgumentException("parameter video-uri is required.");
        }

        FullScreenVideoFragment fragment = new FullScreenVideoFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root of ws_video is cast to VideoView and returned as the fragment's whole view, so
        // that layout's root must be a VideoView.
        mVideoView = (VideoView) inflater.inflate(R.layout.ws_video, container, false);

        final Activity activity = getActivity();

        MediaController mMediaController = new MediaController(activity) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Only the back key's ACTION_DOWN is consumed; its ACTION_UP and every other key
                // go to the default MediaController handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    finish();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };

        mMediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });

        mVideoView.setVideoURI((Uri) getArguments().getParcelable("video-uri"));

        // CONNECTIVITY_ACTION is a sticky broadcast, so onReceive runs right after registration as
        // well as on each later change, and a user already on mobile data is warned at once.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo mCurrentNetworkInfo = NetInfo.getActiveNetworkInfo();

                // A null active network means there is no connection, and the dialog and playback
                // are left as they are.
                if (mCurrentNetworkInfo == null) {
                    // Do nothing if we're offline.
                    return;
                } else if (mCurrentNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Pausing before the dialog appears stops streaming over the mobile connection
                    // until the user accepts.
                    mVideoView.pause();
                    showWanStreamingDialog();
                } else {
                    // On any non-mobile network type the warning is hidden, but playback is not
                    // resumed here.
                    dismissWanStreamingDialog();
                }
            }
        };
        activity.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        startVideo();

        return mVideoView;
    };

    @Override
    public void onPause() {
        super.onPause();

        // mVideoView is set only once onCreateView has run, so this check covers a pause that
        // comes before the view exists.
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        dismissWanStreamingDialog();

        // Clean up receiver when we're done watching video.
        if (mReceiver != null) {
            // mReceiver is null once the user has accepted mobile streaming, because that handler
            // already unregistered it; unregistering the same receiver twice would throw
            // IllegalArgumentException.
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    private void startVideo() {
        mVideoView.requestFocus();
        mVideoView.setKeepScreenOn(true);
        // If the video is not prepared yet, VideoView records the request and begins playback once
        // preparation completes.
        mVideoView.start();
    }

    private void showWanStreamingDialog() {
        // The dialog is built once and reused, so repeated mobile broadcasts only re-show it, and
        // the isShowing check below keeps it from being shown twice.
        if (null == mWanAlertDialog) {
            final Activity activity = getActivity();

            AmazonAlertDialog.Builder builder = new AmazonAlertDialog.Builder(activity);

            builder.setTitle(ResourcesUtils.getMarketplaceSpecificText("com.amazon.mShop.android.lib:string/wan_warning_notification_title"));

            builder.setMessage(ResourcesUtils.getMarketplaceSpecificText("com.amazon.mShop.android.lib:string/wan_streaming_not_recommended_body"));

            // Because the dialog is not cancelable, neither back nor an outside tap closes it, and
            // the user must choose yes or no.
            builder.setCancelable(false);

            builder.setPositiveButton(getText(android.R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Accepting ends further network warnings for this fragment, and nulling
                    // mReceiver tells onDestroy there is nothing left to unregister.
                    activity.unregisterReceiver(mReceiver);
                    mReceiver = null;
                    dialog.dismiss();
                    mVideoView.start();
                }
            });

            builder.setNegativeButton(getText(android.R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining leaves the video paused and calls finish().
                    finish();
                }
            });

            mWanAlertDialog = builder.create();
        }

        if (!mWanAlertDialog.isShowing()) {
            mWanAlertDialog.show();
        }
    }

    private void dismissWanStreamingDialog() {
        // Does nothing when the dialog was never built or is already hidden, so onDestroy and the
        // receiver can call it at any point.
        if (mWanAlertDialog != null && mWanAlertDialog.isShowing()) {
            mWanAlertDialog.dismiss();
        }
    }
}
