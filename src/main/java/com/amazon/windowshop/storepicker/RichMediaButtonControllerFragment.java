/*
 * Runs the rich-media actions behind the store picker's buttons: video clips, audio samples,
 * book-sample downloads and test-drive sessions. The fragment listens on the default EventBus
 * while it is resumed. Button events go to the shared ButtonModel to request a media URL, and the
 * URL events it later receives start playback. Two flags, mIsShowingSample and mHasBeenCancelled,
 * are shared by every path, so that a stop request that arrives before a URL or before prepare
 * completes stops playback from starting. stopAllSamples is the single teardown point: it releases
 * players, removes views, abandons audio focus and posts RichMediaStopped.
 */
package com.amazon.windowshop.storepicker;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.storepicker.events.ButtonEvents;
import com.amazon.windowshop.storepicker.events.GalleryEvents;
import com.amazon.windowshop.storepicker.events.RichMediaEvents;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class RichMediaButtonControllerFragment extends Fragment implements MediaPlayer.OnPreparedListener {
    private final EventBus mBus = EventBus.getDefault();

    private ViewGroup mRootView;
    private ButtonModel mButtonModel;
    private MediaController mMediaController;
    private VideoView mVideo;
    private MediaPlayer mAudioPlayer;
    private ProgressDialog mProgressDialog;

    private View mShade;
    private View mCloseButton;

    /**
     * True from the moment a video is requested or audio playback begins until stopAllSamples
     * tears it down; stopAllSamples only cleans up and posts RichMediaStopped while it is set.
     */
    private boolean mIsShowingSample;
    /**
     * Set by every stopAllSamples call and cleared when a new action starts; async callbacks check
     * it so that late URLs or prepares are dropped.
     */
    private boolean mHasBeenCancelled;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The hosting activity's layout must contain storepicker_root, because the shade, close
        // button and video are added to it and removed from it.
        mRootView = (ViewGroup) getActivity().findViewById(R.id.storepicker_root);
        mButtonModel = ButtonModel.getInstance(getActivity());
        mProgressDialog = new ProgressDialog(getActivity());
        // Cancelling the loading dialog, for example with back, counts as a stop, so the URL that
        // arrives later is ignored.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mHasBeenCancelled = true;
                stopAllSamples();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are received only between onResume and onPause.
        mBus.register(this, ButtonEvents.ButtonActivated.class);
        mBus.register(this, ButtonEvents.ButtonTapped.class);
        mBus.register(this, GalleryEvents.GalleryTouched.class);
        mBus.register(this, RichMediaEvents.VideoUrlReceived.class);
        mBus.register(this, RichMediaEvents.AudioUrlReceived.class);
        mBus.register(this, RichMediaEvents.RichMediaFetchFailed.class);
        mBus.register(this, RichMediaEvents.RichMediaStopRequested.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped before unregistering, so nothing keeps playing while the fragment is
        // paused.
        stopAllSamples();
        mBus.unregister(this, ButtonEvents.ButtonActivated.class);
        mBus.unregister(this, ButtonEvents.ButtonTapped.class);
        mBus.unregister(this, GalleryEvents.GalleryTouched.class);
        mBus.unregister(this, RichMediaEvents.VideoUrlReceived.class);
        mBus.unregister(this, RichMediaEvents.AudioUrlReceived.class);
        mBus.unregister(this, RichMediaEvents.RichMediaFetchFailed.class);
        mBus.unregister(this, RichMediaEvents.RichMediaStopRequested.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRootView = null;
        mProgressDialog.dismiss();
        mProgressDialog = null;
        mShade = null;
        mCloseButton = null;
        mVideo = null;
        mMediaController = null;
        mProgressDialog = null;
        mAudioPlayer = null;
    }

    public boolean isShowingSample() {
        return mIsShowingSample;
    }

    public void onEvent(ButtonEvents.ButtonActivated event) {
        // Make sure any samples that may be active stop before launching anything new.
        stopAllSamples();

        // stopAllSamples above always sets the cancelled flag, so it is cleared here, otherwise
        // the response for this new action would be dropped.
        mHasBeenCancelled = false;
        switch (event.action) {
        case VideoClip:
            getVideoClipUrl(event.intent);
            break;
        case AudioSample:
            fetchAudioSampleUrl(event.intent, event.panelIndex, event.buttonIndex);
            break;
        case BookSample:
            downloadBookSample(event.intent);
            break;
        case TestDrive:
            launchTestDrive(event.intent);
            break;
        default:
            // Intentional NOP
            break;
        }
    }

    public void onEvent(RichMediaEvents.VideoUrlReceived event) {
        showVideo(event.url);
    }

    public void onEvent(RichMediaEvents.AudioUrlReceived event) {
        playAudioSample(event.url);
    }

    public void onEvent(ButtonEvents.ButtonTapped event) {
        stopAllSamples();
    }

    public void onEvent(GalleryEvents.GalleryTouched event) {
        stopAllSamples();
    }

    /**
     * A failed fetch tears down any shade or dialog already shown and tells the user with a long
     * toast.
     */
    public void onEvent(RichMediaEvents.RichMediaFetchFailed event) {
        stopAllSamples();
        String errorMessage = getResources().getString(R.string.storepicker_media_fetch_error);
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }

    public void onEvent(RichMediaEvents.RichMediaStopRequested event) {
        stopAllSamples();
    }

    public void getVideoClipUrl(Intent intent) {
        // Listeners are told loading has begun; the URL comes back later as a VideoUrlReceived
        // event.
        mBus.post(new RichMediaEvents.RichMediaLoading());

        Bundle extras = intent.getExtras();
        String videoType = extras.getString("store-picker-action-info-video-type");

        // Only "retail" and "aiv" request a URL. For any other type the shade and dialog below
        // still appear and stay until the user stops them.
        if (Util.isEqual(videoType, "retail")) {
            mButtonModel.requestRetailClipUrl(extractAsin(intent));
        }
        else if (Util.isEqual(videoType, "aiv")) {
            mButtonModel.requestAivTrailerUrl(extractAsin(intent));
        }

        mIsShowingSample = true;
        mHasBeenCancelled = false;
        initVideoControlsIfNeeded();
        initFullscreenExperienceViewsIfNeeded();
        // The shade goes up at request time, before the video exists; stopAllSamples removes it
        // together with the video.
        mRootView.addView(mShade);
        showProgressDialog();
    }

    public void showVideo(String url) {
        // A stop that happened while the URL was in flight leaves the flag set, so this response
        // is discarded and the flag is consumed.
        if (mHasBeenCancelled) {
            mHasBeenCancelled = false;
        }
        else {
            mProgressDialog.dismiss();
            mRootView.addView(mCloseButton);
            mRootView.addView(mVideo);
            mVideo.setVideoURI(Uri.parse(url));
            mVideo.requestFocus();
            mVideo.start();
        }
    }

    /**
     * stopAllSamples nulls mVideo, so each new video request builds a fresh VideoView and
     * MediaController.
     */
    private void initVideoControlsIfNeeded() {
        if (null == mVideo) {
            mMediaController = new MediaController(getActivity());
            mVideo = new VideoView(getActivity());
            mMediaController.setMediaPlayer(mVideo);
            mMediaController.setAnchorView(mVideo);
            mVideo.setMediaController(mMediaController);
            // Touching the video brings back the playback controls, and the touch is consumed.
            mVideo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mMediaController.show();
                    return true;
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mVideo.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only the URL is requested here; playback state is set in playAudioSample once
     * AudioUrlReceived arrives.
     */
    public void fetchAudioSampleUrl(Intent intent, int panelIndex, int buttonIndex) {
        mBus.post(new RichMediaEvents.RichMediaLoading());

        mButtonModel.requestAudioClipUrl(extractAsin(intent), panelIndex, buttonIndex);
    }

    public void playAudioSample(String url) {
        // Don't attempt to play audio if stop was called before we got the URL
        if (!mIsShowingSample && !mHasBeenCancelled) {
            mIsShowingSample = true;

            AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // Transient focus that allows ducking is requested. If it is refused, no player is
            // created, but the sample stays marked as showing until the next stopAllSamples.
            int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioPlayer = new MediaPlayer();
                mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mAudioPlayer.setDataSource(url);
                    mAudioPlayer.setOnPreparedListener(this);
                    // When playback finishes, the same teardown as a user stop runs, and
                    // RichMediaStopped is posted.
                    mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            stopAllSamples();
                        }
                    });
                    // Preparation runs asynchronously and ends in onPrepared, which starts
                    // playback.
                    mAudioPlayer.prepareAsync();
                }
                catch (RuntimeException e) {
                    Utils.d("Failed to load audio url: " + e);
                    onAudioLoadFailed();
                }
                catch (IOException e) {
                    Utils.d("Failed to load audio url: " + e);
                    onAudioLoadFailed();
                }
            }
        }
    }

    /**
     * Called only after mAudioPlayer has been created; it releases the player first, so
     * stopAllSamples finds it null and skips stop().
     */
    private void onAudioLoadFailed() {
        mAudioPlayer.release();
        mAudioPlayer = null;
        stopAllSamples();
        String errorMessage = getResources().getString(R.string.storepicker_media_fetch_error);
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // If a stop happened during async preparation, playback never starts. stopAllSamples has
        // already released the player.
        if (!mHasBeenCancelled) {
            mAudioPlayer.start();
            mBus.post(new RichMediaEvents.RichMediaStarted());
        }
    }

    public void downloadBookSample(Intent intent) {
        // Book-sample and test-drive actions are only forwarded to the model; no playback state is
        // touched.
        mButtonModel.requestBookSampleDownload(extractAsin(intent));
    }

    public void launchTestDrive(Intent intent) {
        mButtonModel.requestTestDriveSession(extractAsin(intent));
    }

    /**
     * It is safe to call repeatedly: the dialog is dismissed only if showing, and cleanup runs
     * only while a sample is marked as showing.
     */
    public void stopAllSamples() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Set even when nothing is playing, so any response still in flight is ignored.
        mHasBeenCancelled = true;

        if (mIsShowingSample) {
            mIsShowingSample = false;
            AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
            // Clean up audio player resources
            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
                mAudioPlayer.release();

                mAudioPlayer = null;
            }
            // Destroy the video player and clean up resources
            if (mVideo != null) {
                // Stops playback, removes all three fullscreen views from the root, and drops the
                // VideoView so the next request rebuilds it.
                mVideo.stopPlayback();

                mRootView.removeView(mShade);
                mRootView.removeView(mCloseButton);
                mRootView.removeView(mVideo);

                mVideo = null;
            }

            // Posted once for each sample that was showing, after its resources are released.
            mBus.post(new RichMediaEvents.RichMediaStopped());
        }
    }

    private void showProgressDialog() {
        String loading = getResources().getString(R.string.loading);
        mProgressDialog.setMessage(loading);
        mProgressDialog.show();
    }

    /**
     * Built once and reused. Both the shade and the close button stop the sample when clicked.
     */
    private void initFullscreenExperienceViewsIfNeeded() {
        if (mShade == null) {
            View.OnClickListener stopSample = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopAllSamples();
                }
            };

            mShade = View.inflate(getActivity(), R.layout.storepicker_shade, null);
            mShade.setOnClickListener(stopSample);
            mCloseButton = View.inflate(getActivity(), R.layout.storepicker_close_button, null);
            mCloseButton.setOnClickListener(stopSample);
        }
    }

    /**
     * Reads the item identifier from the intent's "store-picker-action-info-asin" extra.
     */
    private String extractAsin(Intent intent) {
        Bundle extras = intent.getExtras();
        return extras.getString("store-picker-action-info-asin");
    }
}
