/*
 * Plays the video given by the VideoURI extra full screen with media controls, and finishes when
 * playback completes or Back is pressed. A ConnectivityReceiver registered in onCreate and removed
 * in onDestroy watches the network and calls back into showDialog. The alert's positive answer
 * dismisses it and resumes playback, and the negative answer closes the activity.
 */
package com.amazon.windowshop.media;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.dialog.DialogFactory;
import com.amazon.windowshop.ui.dialog.WSDialogFragment;

/**
 * Activity that plays a video full screen in Windowshop
 * 
 */
public class FullScreenVideoActivity extends BaseActivity implements DialogFactory.WanStreamingDialogHandler {

    VideoView mVideoView;
    /**
     * Shared with ConnectivityReceiver: true once the mobile-data alert has been shown, so it
     * appears only once until Wi-Fi resets it.
     */
    boolean mStreamingWarningShown;
    private Uri mUri;
    private BroadcastReceiver mReceiver;

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        
        setContentView(R.layout.ws_video);

        mVideoView = (VideoView) findViewById(R.id.windowshop_video);

        mStreamingWarningShown = false;
        MediaController mc = new MediaController(this) {
            @Override
            public boolean dispatchKeyEvent(final KeyEvent event) {
                // Back finishes the activity here but still passes the event on to the
                // controller's default handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    ((Activity) this.getContext()).finish();
                }
                return super.dispatchKeyEvent(event);
            }
        };

        mc.setAnchorView(mVideoView);
        mVideoView.setMediaController(mc);

        mUri = getIntent().getParcelableExtra("VideoURI");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                finish();
            }
        });
        mVideoView.setVideoURI(mUri);
        mReceiver = new ConnectivityReceiver(this);
        // Registered after the video URI is set, and paired with the unregister call in onDestroy.
        this.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        
        if (mVideoView != null) {
            mVideoView.requestFocus();
            mVideoView.setKeepScreenOn(true);
            mVideoView.start();
        }
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    /**
     * Called by the {@link ConnectivityReceiver} to be able to show
     * the streaming warning dialog
     */
    public final void showDialog(WSDialogFragment.WSDialogs dialogType) {
        final FragmentTransaction ft = this.getFragmentManager().beginTransaction();
        // A fragment already tagged with this dialog type is reused instead of creating another
        // instance.
        WSDialogFragment dialogFragment = (WSDialogFragment) this.getFragmentManager().findFragmentByTag(dialogType.toString());
        if (null == dialogFragment) {
            dialogFragment = WSDialogFragment.newInstance(dialogType, this);
        }

        dialogFragment.show(ft, dialogType.toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused on leaving the foreground and is not restarted anywhere in this
        // activity's resume path.
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public final void handleWanPositiveClick() {
        FragmentManager fm = this.getFragmentManager();
        WSDialogFragment f = (WSDialogFragment) fm.findFragmentByTag(WSDialogFragment.WSDialogs.WAN_STREAMING_ALERT.toString());

        if (f != null) {
            f.dismiss();
        }

        // Playback resumes whether or not the alert fragment was found.
        mVideoView.start();
    }

    @Override
    public final void handleWanNegativeClick() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver);
        }
    }
}
