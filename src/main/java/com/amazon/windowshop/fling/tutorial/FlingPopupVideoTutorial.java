/*
 * Shows a non-cancelable popup anchored above and to the right of the scratchpad tray that plays a
 * looping tutorial video. A placeholder covers the video, fades away once playback is prepared and
 * comes back on errors. show stores the activity, overlay and sizing and hands the inflated layout
 * to the base popup. onCreateView, onResume and onConfigurationChanged each set up the video
 * again, and onCreateView and onConfigurationChanged also wire the dismiss button that starts the
 * wish-list migration. The video source is the cache manager's URI for the configured URL when
 * that service is registered, or the URL itself otherwise.
 */
package com.amazon.windowshop.fling.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.cache.CacheManager;
import com.amazon.windowshop.fling.scratchpad.FlingMigrationListener;
import com.amazon.windowshop.fling.widget.PopupDialogFragment;
import com.amazon.windowshop.support.registry.ServiceRegistry;

import java.net.MalformedURLException;
import java.net.URL;

public class FlingPopupVideoTutorial extends BaseFlingPopupTutorial {
    private static final String TAG = FlingPopupVideoTutorial.class.getSimpleName();
    /**
     * Assigned only in show, and onConfigurationChanged reads it, so show must run before any
     * configuration change arrives.
     */
    private Context mContext;
    protected boolean mIsShowing = false;

    public FlingPopupVideoTutorial(FlingMigrationListener migrationListener) {
        super(migrationListener);
        mMigrationListener = migrationListener;
        mCancelable = false;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, container, savedInstanceState);
        // The video and button are wired against the views in mContent after super.onCreateView
        // has run.
        setupTutorialVideo();
        setupButton();

        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mContent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts a fresh delayed start, so playback begins again when the dialog
        // returns to the foreground.
        setupTutorialVideo();
        toggleOverlay(true);
    }

    private void setupTutorialVideo() {
        try {

            // if vital components are not present, show no video
            final VideoView videoView = (VideoView) mContent.findViewById(R.id.fling_popup_video_tutorial_video);
            final FrameLayout videoViewContainer = (FrameLayout) mContent.findViewById(R.id.fling_popup_video_tutorial_video_container);
            final FrameLayout videoPlaceholderLayout = (FrameLayout) mContent.findViewById(R.id.fling_popup_video_tutorial_video_placeholder);
            // A layout missing any of the three views leaves the popup without a video instead of
            // failing.
            if (videoView == null || videoPlaceholderLayout == null || videoViewContainer == null) {
                return;
            }

            //get URI of video asset
            CacheManager fcm = (CacheManager) ServiceRegistry.getInstance().getService("FLING_CACHE_MANAGER");
            final String popupTutorialURL = this.getString(R.string.fling_video_tutorial_insert_gesture_url);
            // The string is parsed as a URL only so the cache manager can look it up; a malformed
            // value throws and skips all of the playback setup below.
            final URL url = new URL(popupTutorialURL);
            final Uri resolvedUri;
            // Without a registered cache manager the configured URL is played directly; otherwise
            // the manager's getURI result is used.
            if (fcm == null) {
                resolvedUri = Uri.parse(popupTutorialURL);
            } else {
                resolvedUri = Uri.parse(fcm.getURI(url));
            }

            //start video playback
            final int videoDelayMs = getResources().getInteger(R.integer.fling_popup_video_tutorial_video_delay_ms);
            // Playback starts videoDelayMs after setup, through a runnable posted on the container
            // view.
            videoViewContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoView.setVideoURI(resolvedUri);
                    videoView.requestFocus();
                    videoView.start();
                }
            }, videoDelayMs);
            Log.i(TAG, "Loading Fling Video URI:" + resolvedUri);

            //loop video
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Restarting on completion makes the video loop with no end.
                    videoView.start();
                }
            });

            //get video alpha duration
            final int videoAlphaMs = getResources().getInteger(R.integer.fling_popup_video_tutorial_alpha_duration_ms);

            //fade out the placeholder once the video is prepared
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Fades the placeholder from opaque to transparent over videoAlphaMs, then
                    // hides it so the video shows through.
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(videoPlaceholderLayout, "alpha", 1f, 0f);
                    alphaAnimator.setDuration(videoAlphaMs);
                    alphaAnimator.start();
                    alphaAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            videoPlaceholderLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });

            //handle video playback errors
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // Makes the placeholder opaque and visible again, undoing any fade; returning
                    // true marks the error handled, so MediaPlayer does not also call the
                    // completion listener that would restart playback.
                    videoPlaceholderLayout.setAlpha(1f);
                    videoPlaceholderLayout.setVisibility(View.VISIBLE);
                    Log.e(TAG, "Fling Video URI failed to play: " + resolvedUri);
                    return true;
                }
            });
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException caught");
        }
    }

    public void show(Activity context, final View scratchpadTray,
                     final View tutorialOverlay) {
        //inflate content view
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View contentView = layoutInflater.inflate(R.layout.fling_popup_video_tutorial_dialog, null);
        mTutorialOverlay = tutorialOverlay;
        mContext = context;

        //set show position
        FragmentManager fragmentManager = context.getFragmentManager();
        // Same formula as the message popup: half the tray width plus the tray's top padding,
        // truncated on the int cast.
        float x_offset = context.getResources().getDimension(R.dimen.fling_scratchpad_button_tray_width) / 2
                + context.getResources().getDimension(R.dimen.fling_scratchpad_tray_padding_top);
        int y_offset = context.getResources().getDimensionPixelSize(R.dimen.fling_popup_video_tutorial_dialog_y_offset);
        int dialog_width = context.getResources().getDimensionPixelSize(R.dimen.fling_popup_video_tutorial_dialog_width);
        int dialog_height = context.getResources().getDimensionPixelSize(R.dimen.fling_popup_video_tutorial_dialog_height);
        // Set before the popup is handed over, so isShowing is already true while it is being
        // added.
        mIsShowing = true;
        show(fragmentManager, scratchpadTray, contentView, PopupDialogFragment.Position.ABOVE_RIGHT,
                (int) x_offset, y_offset, dialog_width, dialog_height);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfiguration) {
        // Inflates the layout again so the resources for the new configuration apply, and
        // recomputes the offset and size fields used by the base popup with the same formulas as
        // show.
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        mContent = layoutInflater.inflate(R.layout.fling_popup_video_tutorial_dialog, null);
        mXOffset = (int) (mContext.getResources().getDimension(R.dimen.fling_scratchpad_button_tray_width) / 2
                + mContext.getResources().getDimension(R.dimen.fling_scratchpad_tray_padding_top));
        mYOffset = mContext.getResources().getDimensionPixelSize(R.dimen.fling_popup_video_tutorial_dialog_y_offset);
        mDialogWidth = mContext.getResources().getDimensionPixelSize(R.dimen.fling_popup_video_tutorial_dialog_width);
        mDialogHeight = mContext.getResources().getDimensionPixelSize(R.dimen.fling_popup_video_tutorial_dialog_height);

        mContent.requestLayout();
        // The new views need their own video and button listeners. setContentView then swaps them
        // into the live dialog before the bounds are recomputed for the new size.
        setupTutorialVideo();
        setupButton();
        getDialog().setContentView(mContent);
        recomputeDialogBounds();
        super.onConfigurationChanged(newConfiguration);
    }

    private void setupButton() {
        Button button = (Button) mContent.findViewById(R.id.fling_popup_video_tutorial_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flip the is visible getter to false when it is dismissed
                mIsShowing = false;
                // With no listener, the click still dismisses the popup and fades the overlays
                // out.
                if (mMigrationListener != null) {
                    mMigrationListener.beginMigrationToWishLists();
                }
                getDialog().dismiss();
                toggleOverlay(false);
            }
        });
    }
}
