package com.amazon.mShop.voice.assistant.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Utility for playing audio feedback for Voice Assistant Listening states, etc.
 *
 */
public class PlaySoundUtil {

    /**
     * Singleton instance
     */
    private static PlaySoundUtil INSTANCE = new PlaySoundUtil();


    /**
     * MediaPlayer object to play the sound
     */
    private MediaPlayer mListeningPlayer = null;


    private final String TAG = PlaySoundUtil.class.getSimpleName();


    private PlaySoundUtil() {
    }

    /**
     * Gets the singleton instance.
     * @return the singleton instance.
     */
    public static PlaySoundUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Plays the specified sound.
     * @param appContext the application context
     * @param soundId the sound ID in the resources raw folder
     * @return true if the sound is playing, false on exception.
     */
    public boolean playSound(final Context appContext, final int soundId) {
        return playSound(appContext, soundId, false, null);
    }

    /**
     * Plays the specified sound.
     * @param appContext the application context
     * @param soundId the sound ID in the resources raw folder
     * @param executeOnError when true, executeAfterPlay will be invoked when exception occurs.
     * @param executeAfterPlay executed after sound finished playing
     * @return true if the sound is playing, false on exception.
     */
    public boolean playSound(final Context appContext, final int soundId, final boolean executeOnError, final ExecuteAfterPlay executeAfterPlay) {
        // Frees any previous player first, so at most one sound plays and the last call wins.
        try {
            // Clear old MediaPlayer resources
            releasePlayer();

            // creation of a complete Player : creation + Data source + Preparation initialisation
            mListeningPlayer = MediaPlayer.create(appContext, soundId);

            // listener to handle the end of the sound playback
            mListeningPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    try {
                        // A completion from a player that a later playSound already replaced must
                        // not release the newer player.
                        if (mListeningPlayer == mp) {
                            // delete the mediaPlayer object
                            releasePlayer();
                        }
                    } catch (Throwable t) {
                        Log.e(TAG, "Error", t);
                    } finally {
                        // The callback runs in finally, so it fires even if releasing the finished
                        // player throws.
                        if (executeAfterPlay != null) {
                            executeAfterPlay.execute();
                        }
                    }
                }
            });

            // start the actual playback
            mListeningPlayer.start();
        } catch (Throwable t) {
            // MediaPlayer.create returns null when the resource cannot be loaded. The following
            // listener call then throws and ends up here.
            Log.e(TAG, "Error", t);
            // On failure the callback runs only when executeOnError is set. The two-argument
            // overload never runs it.
            if (executeOnError && executeAfterPlay != null) {
                executeAfterPlay.execute();
            }
            return false;
        }
        return true;
    }

    /**
     * Releases the MediaPlayer, if the MediaPlayer is present.
     */
    public void releasePlayer() {
        try {
            if (mListeningPlayer != null) {
                mListeningPlayer.release();
                mListeningPlayer = null;
            }
        } catch (Throwable t) {
            // The field is cleared even when release throws, so the broken player is not released
            // again.
            mListeningPlayer = null;
            Log.e(TAG, "Error", t);
        }
    }


    /**
     * Callback run when playback completes, or on error when executeOnError is true.
     */
    public static interface ExecuteAfterPlay {

        void execute();

    }

}
