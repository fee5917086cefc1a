/*
 * Thin front for the dialog channel: every method forwards to the one DialogChannelHandler given
 * at construction. Listener registration, speech requests, stop, teardown and status queries all
 * pass through it unchanged.
 */
package com.amazon.alexa.sdk.audio.channel.playback;

import com.amazon.alexa.sdk.audio.channel.dialog.DialogChannelHandler;
import com.amazon.alexa.sdk.audio.channel.playback.request.SpeakPlaybackRequest;
import com.google.common.base.Preconditions;

/**
 * Controls the dialog channel: plays Alexa's speech through a {@link DialogChannelHandler}.
 */
public class DialogPlaybackController {

    private final DialogChannelHandler mDialogChannelHandler;

    public DialogPlaybackController(DialogChannelHandler dialogChannelHandler) {
        // A null handler fails here at construction rather than on the first forwarded call.
        mDialogChannelHandler = Preconditions.checkNotNull(dialogChannelHandler);
    }

    public void registerListener(DialogPlaybackListener listener) {
        mDialogChannelHandler.registerListener(listener);
    }

    public void unregisterListener(DialogPlaybackListener listener) {
        mDialogChannelHandler.unregisterListener(listener);
    }

    /**
     * Plays the speech attached to the request's Speak directive.
     */
    public void playRequest(SpeakPlaybackRequest request) {
        // Rejects a null request before it reaches the handler; only the request's Speak directive
        // is passed on.
        Preconditions.checkNotNull(request);
        mDialogChannelHandler.handleSpeakDirective(request.getDirective());
    }

    public void stop() {
        mDialogChannelHandler.stop();
    }

    public void teardown() {
        mDialogChannelHandler.teardown();
    }

    public PlaybackStatus getPlaybackStatus() {
        return mDialogChannelHandler.getPlaybackStatus();
    }
}
