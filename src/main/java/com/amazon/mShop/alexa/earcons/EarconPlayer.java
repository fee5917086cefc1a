package com.amazon.mShop.alexa.earcons;

import android.content.Context;

/**
 * Interface defining methods required to play Earcons.
 */
public interface EarconPlayer {

    /**
     * Play Earcon for the given type.
     *
     * @param EarconType   the type of the Earcon.
     * @param context        Android context.
     * @param EarconCompletionCallback   callback to be notified of playback completion.
     */
    void play(Context context, EarconType EarconType, CompletionCallback EarconCompletionCallback);

    /**
     * Terminate playback and clear the completion callback.
     */
    void stop();

    /**
     * Signals the end of playback. The implementation accepts a null callback and then notifies no
     * one.
     */
    interface CompletionCallback {
        void onPlaybackComplete();
    }
}
