/*
 * Plays one audio clip inside a layout that holds a WSMediaController child, preparing the
 * MediaPlayer lazily on the first play request. setAudio must run first: it creates the player and
 * binds the controller that play, pause and the callbacks use. play either starts at once or sets
 * a flag that the prepared callback honours. Detaching from the window releases the player, and
 * hiding the view or losing audio focus pauses it.
 */
package com.amazon.windowshop.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.windowshop.R;

import java.io.IOException;

public class WSAudio extends FrameLayout implements AudioManager.OnAudioFocusChangeListener {
    private WSMediaController mMediaController;
    private MediaPlayer mPlayer;
    private Uri mUri;
    private ImageView mPanel;
    /**
     * Set only by the prepared callback; once true, play starts the player directly instead of
     * preparing again.
     */
    private boolean mIsReady = false;
    /**
     * Set by play before preparation, so the prepared callback knows to start playback.
     */
    private boolean mStartRequested = false;

    public WSAudio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The controller is looked up by id among this layout's children, so the layout must already
     * contain it; with the timeout disabled the controller stays visible.
     */
    public void setAudio(Uri uri) {
        mUri = uri;
        mPlayer = new MediaPlayer();
        mMediaController = (WSMediaController) findViewById(R.id.audio_controller);
        mMediaController.setMediaPlayer(mPlayer);
        mMediaController.enableTimeout(false);
    }

    private MediaPlayer.OnPreparedListener onMediaPrepared = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mStartRequested) {
                mp.start();
                mMediaController.show();
                mMediaController.updatePausePlayButton(true);
            }
            mIsReady = true;
        }
    };

    private void prepareAudio() {
        try {
            mPlayer.setDataSource(mUri.toString());
            mPlayer.setOnPreparedListener(onMediaPrepared);
            // prepareAsync returns at once and onMediaPrepared runs later; if any step throws, the
            // error is only printed and mIsReady stays false, so nothing plays.
            mPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void play() {

        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested only when other music is already playing.
        if (audioManager != null && audioManager.isMusicActive()) {
            audioManager.requestAudioFocus(WSAudio.this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
        if (mIsReady) {
            mPlayer.start();
            mMediaController.show();
            mMediaController.updatePausePlayButton(true);
        } else {
            mStartRequested = true;
            prepareAudio();
        }
    }

    public void pause() {
        // After detaching releases the player, this check turns pause into a no-op.
        if (mPlayer != null) {
            mPlayer.pause();
            mMediaController.updatePausePlayButton(false);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onDetachedFromWindow() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(WSAudio.this);
        }
        if (mPlayer != null) {
            mMediaController.hide();
            mPlayer.stop();
            mPlayer.release();
            // Clearing both fields makes later pause and visibility callbacks skip the released
            // player.
            mPlayer = null;
            mMediaController = null;
        }
    }

    public void setPanel(ImageView panel) {
        mPanel = panel;
    }

    /** {@inheritDoc} */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Any non-visible state pauses playback that is in progress.
        if (visibility != View.VISIBLE) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                mMediaController.updatePausePlayButton(false);
            }
            if (mPanel != null) {
                mPanel.setImageResource(R.drawable.icn_audio_on);
            }
        }
        if (visibility == View.VISIBLE && mPanel != null) {
            mPanel.setImageResource(R.drawable.icn_audio_on);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
        // Both permanent and transient loss pause playback; other focus changes do nothing, so
        // regaining focus does not resume it.
        case AudioManager.AUDIOFOCUS_LOSS:
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            // handle permanent or transient loss
            pause();
            break;
        default:
            break;
        }
    }
}
