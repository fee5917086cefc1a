/*
 * The button toggles the given MediaPlayer and relabels itself from the player's state after the
 * toggle. show() keeps at most one pending hide, restarted on each call. enableTimeout(false)
 * cancels that hide, so the control stays up until hide().
 */
package com.amazon.windowshop.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The play/pause control of a product's audio sample. Unless its timeout is off, it hides itself a few seconds
 * after it is shown.
 */
public class WSMediaController extends LinearLayout {

    private static final long TIMEOUT_MS = 3000L;

    private final Button mPausePlayButton;
    private MediaPlayer mPlayer;
    private boolean mTimeoutEnabled = true;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public WSMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPausePlayButton = new Button(context);
        mPausePlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setMediaPlayer do nothing.
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                // The label comes from isPlaying() after the call rather than from flipping the
                // old state.
                updatePausePlayButton(mPlayer.isPlaying());
            }
        });
        addView(mPausePlayButton);
        updatePausePlayButton(false);
    }

    public void setMediaPlayer(MediaPlayer player) {
        mPlayer = player;
    }

    public void enableTimeout(boolean enabled) {
        mTimeoutEnabled = enabled;
        if (!enabled) {
            removeCallbacks(mHide);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        // The old hide is removed first, so three seconds count from the latest show().
        removeCallbacks(mHide);
        if (mTimeoutEnabled) {
            postDelayed(mHide, TIMEOUT_MS);
        }
    }

    public void hide() {
        // Cancels a pending hide along with hiding at once.
        removeCallbacks(mHide);
        setVisibility(GONE);
    }

    /** Shows "Pause" while playing, "Play" otherwise. */
    public void updatePausePlayButton(boolean playing) {
        mPausePlayButton.setText(playing ? "Pause" : "Play");
    }
}
