/*
 * Shows a popup dialog, with its cancelable flag cleared, that loops a tutorial video and starts
 * the wish-list migration when its button is tapped. show() inflates the layout, stores it and the
 * overlay in inherited fields, wires the video and button, then works out offsets and size from
 * dimension resources and passes them to the inherited show overload. The video URI comes from a
 * cache manager in the service registry when one is registered, otherwise from the remote URL
 * string. A placeholder covers the video until it is prepared and comes back on a playback error.
 * onResume and configuration changes redo this wiring, and a configuration change also re-inflates
 * the content and recomputes the offsets.
 */
package com.amazon.windowshop.fling.tutorial.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.cache.CacheManager;
import com.amazon.windowshop.fling.fling.FlingMigrationListener;
import com.amazon.windowshop.fling.widget.PopupDialogFragment;
import com.amazon.windowshop.support.registry.ServiceRegistry;

import java.net.MalformedURLException;
import java.net.URL;

public class VideoPopupTutorial extends BasePopupTutorial {
    private static final String TAG = VideoPopupTutorial.class.getSimpleName();
    /**
     * Set only by show() and used without a null check in onConfigurationChanged, so show() must
     * have run before a configuration change reaches this popup.
     */
    private Context mContext;
    /**
     * Set true just before the dialog is shown and false when the button is tapped; nothing else
     * here resets it.
     */
    protected boolean mIsShowing;

    @Override
    public void init(FlingMigrationListener migrationListener) {
        super.init(migrationListener);
        // Assigned after the base init, so this value wins over anything init set for the
        // inherited flag.
        mCancelable = false;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the video wiring so playback starts again after the fragment resumes; it does
        // nothing while mContent is still null.
        setupTutorialVideo();
        toggleOverlay(true);
    }

    private void setupTutorialVideo() {
        //Null check
        if (mContent != null) {
            try {
                final VideoView videoView = (VideoView) mContent.findViewById(R.id.fling_popup_video_tutorial_video);
                final FrameLayout videoViewContainer = (FrameLayout) mContent.findViewById(R.id.fling_popup_video_tutorial_video_container);
                final FrameLayout videoPlaceholderLayout = (FrameLayout) mContent.findViewById(R.id.fling_popup_video_tutorial_video_placeholder);

                // isAdded() is required because getString and getResources below throw on a
                // fragment that is not attached to an activity.
                if (videoView != null && videoPlaceholderLayout != null && videoViewContainer != null && isAdded()) {
                    //Build video resource string
                    CacheManager fcm = (CacheManager) ServiceRegistry.getInstance().getService("FLING_CACHE_MANAGER");
                    String popupTutorialURL = getString(R.string.fling_video_tutorial_insert_gesture_url);
                    // The URL object serves only as the cache-lookup key; a malformed string
                    // throws here, and the catch below skips all of the listener wiring.
                    URL url = new URL(popupTutorialURL);

                    Uri uri = null;
                    //Attempt to find cached file, otherwise play remote file
                    if (fcm == null) {
                        uri = Uri.parse(popupTutorialURL);
                    } else {
                        uri = Uri.parse(fcm.getURI(url));
                    }

                    // A final copy is needed because the delayed Runnable and the error listener
                    // capture it.
                    final Uri videoUri = uri;

                    int videoDelayMs = getResources().getInteger(R.integer.fling_popup_video_tutorial_video_delay_ms);

                    //Load and play video
                    videoViewContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The post runs after videoDelayMs and may fire after the fragment is
                            // detached, so attachment is checked again.
                            if (isAdded()) {
                                videoView.setVideoURI(videoUri);
                                videoView.requestFocus();
                                videoView.start();
                            }
                        }
                    }, videoDelayMs);

                    Log.i(TAG, "Loading Fling Video URI:" + uri);

                    // Restarting on completion makes the video loop for as long as the popup is
                    // up.
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            videoView.start();
                        }
                    });

                    //Only display the video when the video is ready to be played
                    final int videoAlphaMs = getResources().getInteger(R.integer.fling_popup_video_tutorial_alpha_duration_ms);
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // Fades the placeholder from opaque to transparent over videoAlphaMs,
                            // revealing the now-prepared video underneath.
                            ObjectAnimator alpha = ObjectAnimator.ofFloat(videoPlaceholderLayout, "alpha", 1f, 0f);
                            alpha.setDuration(videoAlphaMs);
                            alpha.start();
                            alpha.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // Hiding it at the end stops the fully transparent placeholder
                                    // from drawing over the video.
                                    videoPlaceholderLayout.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    });

                    //Show the placeholder again when playback fails
                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                            // Alpha is reset because a finished fade may have left it at 0, which
                            // would keep the restored placeholder invisible.
                            videoPlaceholderLayout.setAlpha(1f);
                            videoPlaceholderLayout.setVisibility(View.VISIBLE);

                            Log.e(TAG, "Fling Video URI failed to play: " + videoUri);
                            return true; //prevent error popup from playing to user
                        }
                    });
                }
            } catch (MalformedURLException mue) {
                // The popup still shows, but with only the placeholder and no video.
                Log.e(TAG, "MalformedURLException caught");
            }
        }
    }

    public void show(FragmentActivity activity, View anchorView, View tutorialOverlay) {
        mContext = activity;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the root element's layout params are not applied here; the
        // view becomes the dialog content through the show call below.
        View view = inflater.inflate(R.layout.fling_popup_video_tutorial_dialog, null);

        mTutorialOverlay = tutorialOverlay;
        mContent = view;
        setupTutorialVideo();

        toggleOverlay(true);

        Button button = (Button) mContent.findViewById(R.id.fling_popup_video_tutorial_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mIsShowing = false;
                if (mMigrationListener != null) {
                    mMigrationListener.beginMigrationToWishLists();
                }

                // The dialog is dismissed before the overlay is turned off, and the migration
                // starts before either.
                getDialog().dismiss();
                toggleOverlay(false);
            }
        });
        // The style has to be set before the fragment creates its dialog in the show call below.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Half the tray width plus the tray padding; for example, a width of 80px and padding of
        // 8px give 48.0, which is truncated to int when passed on.
        float x_offset = (mContext.getResources().getDimension(R.dimen.fling_scratchpad_button_tray_width) / 2.0f) + mContext.getResources().getDimension(R.dimen.fling_scratchpad_tray_padding_top);
        int y_offset = mContext.getResources().getDimensionPixelSize(R.dimen.fling_popup_video_tutorial_dialog_y_offset);
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.fling_popup_video_tutorial_dialog_width);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.fling_popup_video_tutorial_dialog_height);
        mIsShowing = true;
        // The flag is set before the call, so isShowing() is already true while the dialog is
        // being created.
        show(fragmentManager, anchorView, view, PopupDialogFragment.Position.ABOVE_RIGHT, (int) x_offset, y_offset, width, height);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        LayoutInflater inflater =
                LayoutInflater.from(mContext);
        // Re-inflated so the layout picks up resources for the new configuration; the old content
        // view and its listeners are dropped.
        mContent = inflater.inflate(R.layout.fling_popup_video_tutorial_dialog, null);

        // Same formula as in show(), but stored in inherited fields before recomputeDialogBounds
        // runs.
        mXOffset = (int) ((mContext.getResources().getDimension(R.dimen.fling_scratchpad_button_tray_width) / 2.0f) + mContext.getResources().getDimension(R.dimen.fling_scratchpad_tray_padding_top));
        mYOffset = mContext.getResources().getDimensionPixelSize(R.dimen.fling_popup_video_tutorial_dialog_y_offset);
        mDialogWidth = mContext.getResources().getDimensionPixelSize(R.dimen.fling_popup_video_tutorial_dialog_width);
        mDialogHeight = mContext.getResources().getDimensionPixelSize(R.dimen.fling_popup_video_tutorial_dialog_height);

        mContent.requestLayout();

        setupTutorialVideo();
        toggleOverlay(true);
        // The new content has a fresh button, so the click listener must be attached again.
        setupButton();

        getDialog().setContentView(mContent);

        recomputeDialogBounds();

        // The base handling runs last, after the dialog already holds the rebuilt content.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Gives the same click behavior as the listener set in show(): the migration starts, then the
     * dialog is dismissed and the overlay is hidden.
     */
    private void setupButton() {
        Button button = (Button) mContent.findViewById(R.id.fling_popup_video_tutorial_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsShowing = false;
                if (mMigrationListener != null) {
                    mMigrationListener.beginMigrationToWishLists();
                }

                getDialog().dismiss();
                toggleOverlay(false);
            }
        });
    }
}
