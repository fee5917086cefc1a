package com.amazon.mShop.alexa.earcons;

import android.content.Context;
import android.media.MediaPlayer;

import com.amazon.mShop.alexa.R;
import com.google.common.base.Preconditions;

public class EarconPlayerImpl implements EarconPlayer {

    /**
     * Holds at most one player, because each new earcon releases the previous one first.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    public void play(Context context, EarconType EarconType, CompletionCallback EarconCompletionCallback) {
        // should never get null context here
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(EarconType);

        switch (EarconType) {
            case LISTENING:
                playEarcon(context, R.raw.mshop_alexa_earcon_listening, null);
                //call playback complete immediately without waiting for media player complete callback
                if (EarconCompletionCallback != null) {
                    // The caller is told right away so it can continue without waiting for the
                    // sound. The callback is not passed to the player's completion listener.
                    EarconCompletionCallback.onPlaybackComplete();
                }
                break;

            case ENDPOINTING:
                playEarcon(context, R.raw.mshop_alexa_earcon_endpointing, EarconCompletionCallback);
                break;

            case CANCEL:
                playEarcon(context, R.raw.mshop_alexa_earcon_cancel, EarconCompletionCallback);
                break;

            default:
                // Any other type plays nothing and never calls the callback.
                break;
        }
    }

    @Override
    public void stop() {
        if (mMediaPlayer != null) {
            // The listener is removed before release so a pending completion cannot notify a
            // caller after stop.
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void playEarcon(Context context, final int fileId, final CompletionCallback EarconCompletionCallback) {
        Preconditions.checkNotNull(context);

        // Ends any earcon still playing so sounds never overlap and the old player is released.
        stop();

        mMediaPlayer = MediaPlayer.create(context, fileId);

        // add a listener onto the media player
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // inform the client of completion if a callback is registered
                if (EarconCompletionCallback != null) {
                    EarconCompletionCallback.onPlaybackComplete();
                }
            }
        });

        // play the earcon
        mMediaPlayer.start();
    }
}
