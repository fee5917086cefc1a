package com.amazon.alexa.sdk.audio.channel.dialog;

import com.amazon.alexa.sdk.audio.BytePlayer;
import com.amazon.alexa.sdk.audio.BytePlayerException;
import com.amazon.alexa.sdk.audio.channel.playback.PlaybackStatus;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechsynthesizer.SpeakDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.events.audioplayer.PlayerActivity;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * DialogChannelHandler handles responding to behavior callbacks from the AVS
 * Channel and tracking Speech playback state.
 */
public class DialogChannelHandler {

    /**
     * Inner private listener class to track playback events from the BytePlayer
     * and forward them to the registered handler listeners.
     */
    private final class BytePlayerListener implements BytePlayer.Listener {
        /**
         * Indication that playback has initiated.
         */
        @Override
        public void onAudioStarted() {
            // Each callback iterates over a copy of the set, so a listener may register or
            // unregister listeners from inside one of these callbacks without disturbing the
            // notification of the others.
            for (DialogChannelHandlerListener loopHandlerListener : new HashSet<>(mDialogChannelHandlerListeners))  {
                loopHandlerListener.onStartPlaying();
            }
        }

        /**
         * Indication that playback has completed without error.
         */
        @Override
        public void onAudioFinished() {
            for (DialogChannelHandlerListener loopHandlerListener : new HashSet<>(mDialogChannelHandlerListeners))  {
                loopHandlerListener.onStopPlaying();
            }
        }

        /**
         * Indication that playback errored for some reason in the BytePlayer.
         * @param e The error if more information is necessary to handle it.
         */
        @Override
        public void onPlaybackError(BytePlayerException e) {
            for (DialogChannelHandlerListener loopHandlerListener : new HashSet<>(mDialogChannelHandlerListeners))  {
                loopHandlerListener.onPlaybackFailure();
            }
        }
    }
    
    private Set<DialogChannelHandlerListener> mDialogChannelHandlerListeners;

    private BytePlayer mBytePlayer;
    private BytePlayerListener mBytePlayerListener;
    private SpeakDirective mSpeakDirective;

    public DialogChannelHandler() {
        // A set, so registering the same listener twice still gives one notification per event, in
        // no fixed order.
        mDialogChannelHandlerListeners = new HashSet<>();
    }

    /**
     * Adds a listener to the handlers within this DialogChannelHandler.
     * @param dialogChannelHandlerListener Listener to be called without any additional ordering guarantees.
     */
    public void registerListener(DialogChannelHandlerListener dialogChannelHandlerListener) {
        Preconditions.checkNotNull(dialogChannelHandlerListener);

        mDialogChannelHandlerListeners.add(dialogChannelHandlerListener);
    }

    /**
     * Removes an already registered listener. If it wasn't registered. This method has no side effect.
     *
     * @param dialogChannelHandlerListener Previously registered listener
     */
    public void unregisterListener(DialogChannelHandlerListener dialogChannelHandlerListener) {
        Preconditions.checkNotNull(dialogChannelHandlerListener);

        if (mDialogChannelHandlerListeners.contains(dialogChannelHandlerListener)) {
            mDialogChannelHandlerListeners.remove(dialogChannelHandlerListener);
        }
    }

    /**
     * Starts speech playback of the attached content of the passed in SpeakDirective.
     * @param speakDirective The incoming speak directive, cannot be null and must have attached content.
     */
    public void handleSpeakDirective(SpeakDirective speakDirective) {
        // Both checks run before any player state changes, so a rejected directive leaves the
        // current player and the token report untouched.
        Preconditions.checkNotNull(speakDirective);
        Preconditions.checkNotNull(speakDirective.getAttachedContent());

        // The listener must be attached before start() so the started, finished and error
        // callbacks of this playback reach the handler listeners.
        initializePlayerAndBeginListening();
        // The directive is stored before playback starts, so getPlaybackStatus reports the new
        // token as soon as audio begins.
        mSpeakDirective = speakDirective;
        mBytePlayer.start(speakDirective.getAttachedContent());
    }

    /**
     * Stops the playback if it is not already stopped.
     */
    public void stop() {
        // Does nothing before the first directive and after teardown.
        if (mBytePlayer != null) {
            mBytePlayer.stop();
        }
    }

    /**
     * Releases the player and drops the player listener.
     */
    public void teardown() {
        if (mBytePlayer != null) {
            // The listener is detached before release so the released player cannot forward
            // further events. mSpeakDirective is kept, so the last token is still reported after
            // teardown.
            mBytePlayer.unsetListener(mBytePlayerListener);
            mBytePlayer.release();
        }
        // Clearing both fields makes the next handleSpeakDirective build a fresh player and
        // listener.
        mBytePlayer = null;
        mBytePlayerListener = null;
    }

    /**
     * For purposes of syncing the device with AVS, this inspects the current playback
     * player status including current play time, the underlying token, and the
     * player activity.
     * @return The status of the current speech playback instance.
     */
    public PlaybackStatus getPlaybackStatus() {
        String token = getToken();
        long playTime = getOffsetInMillis();
        PlayerActivity playerActivity = getPlayerActivity();

        return new PlaybackStatus(token, playTime, playerActivity);
    }

    /**
     * Gets the token of the currently playing media file (or if one is not playing
     * returns the token most recently used.)
     * @return The token of the SpeakDirective, or an empty string if there is none.
     */
    private String getToken() {
        // Returns "" instead of null when there is no directive, no payload or no token.
        return StringUtils.defaultString(
                (mSpeakDirective != null && mSpeakDirective.getPayload() != null)?
                mSpeakDirective.getPayload().getToken() : null);
    }

    /**
     * Attempts to look in the BytePlayer if available to inspect its offset in millis of the
     * stream, in the case where it is not, this will simply return zero.
     * @return The currently playing stream's position in the stream, or zero if it is not active.
     */
    private long getOffsetInMillis() {
        return (mBytePlayer != null)? mBytePlayer.getPlayTime() : 0;
    }

    /**
     * Attempts to inspect the BytePlayer for status to update the playback status and gather
     * insight into what the player is currently doing.
     * @return The current playback state of the top level Byte Player.
     */
    private PlayerActivity getPlayerActivity() {
        // A player that exists but is not playing (stopped, finished or after an error) reports
        // FINISHED; IDLE means no player exists at all.
        PlayerActivity playerActivity = PlayerActivity.FINISHED;

        if (mBytePlayer == null) {
            playerActivity = PlayerActivity.IDLE;
        } else if (mBytePlayer.isPlaying()){
            playerActivity = PlayerActivity.PLAYING;
        }

        return playerActivity;
    }


    /**
     * This will lazily initiate the bytePlayer and the listener.
     */
    private void initializePlayerAndBeginListening() {
        if (mBytePlayer == null) {
            mBytePlayer = new BytePlayer();
        }

        if (mBytePlayerListener == null) {
            mBytePlayerListener = new BytePlayerListener();
        }

        // Runs on every directive, including when the player and listener are being reused.
        mBytePlayer.setListener(mBytePlayerListener);
    }

}
