/*
 * Plays an in-memory audio clip through a single-renderer ExoPlayer and reports start, finish and
 * errors to one optional listener. start resets the player, appends the silence footer and
 * prepares a fresh renderer over the combined bytes with play-when-ready set. The inner ExoPlayer
 * listener maps state changes to listener callbacks, and stop reports a finish itself when it
 * interrupts playback.
 */
package com.amazon.alexa.sdk.audio;

import android.net.Uri;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.ByteArrayDataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;

/**
 * Byte player to handle playing of bytes.
 */
public class BytePlayer {

    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    /**
     * The extractor may buffer up to segment size times count: 65,536 × 256 = 16,777,216 bytes.
     */
    private static final int BUFFER_SEGMENT_COUNT = 256;
    static final long TRACK_START = 0;

    private ExoPlayer mPlayer;
    private Listener mListener;

    public BytePlayer() {
        // One renderer slot, matching the single audio renderer passed to prepare.
        mPlayer = ExoPlayer.Factory.newInstance(1);
        mPlayer.addListener(new ExoPlayerListener());
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Clears the listener only if it is the one currently set, so a caller holding an old listener
     * can't detach a newer one.
     */
    public void unsetListener(Listener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    public void start(final byte[] audioBytes) {
        resetPlayer();
        playAudioBytes(addSilenceBytes(audioBytes));
    }

    public void stop() {
        // The state is read before stop because stop leaves the player idle; a stop on a player
        // that is already idle, such as one never started, gives no onAudioFinished.
        int playbackState = mPlayer.getPlaybackState();
        mPlayer.stop();
        // Notify the listener only if the player was not idle
        if (mListener != null && playbackState != ExoPlayer.STATE_IDLE) {
            mListener.onAudioFinished();
        }
    }

    public void release() {
        mPlayer.release();
    }

    public long getPlayTime() {
        return mPlayer.getCurrentPosition();
    }

    public boolean isPlaying() {
        // True only in the ready state; idle, preparing, buffering and ended all return false.
        return mPlayer.getPlaybackState() == ExoPlayer.STATE_READY;
    }

    private void playAudioBytes(byte[] audioBytes) {
        final MediaCodecAudioTrackRenderer audioRenderer = createAudioRenderer(audioBytes);
        mPlayer.prepare(audioRenderer);
        mPlayer.setPlayWhenReady(true);
    }

    private byte[] addSilenceBytes(byte[] audioBytes) {
        // The result is the clip followed by the whole footer, so a 1,000-byte clip with an n-byte
        // footer gives 1,000 + n bytes. A null clip fails here with NullPointerException.
        byte[] buffer = new byte[audioBytes.length + AudioFooter.SILENCE_BYTES.length];
        System.arraycopy(audioBytes, 0, buffer, 0, audioBytes.length);
        System.arraycopy(AudioFooter.SILENCE_BYTES, 0, buffer, audioBytes.length, AudioFooter.SILENCE_BYTES.length);

        return buffer;
    }

    private void resetPlayer() {
        // Stopping and seeking to the start clears any clip in progress before a new renderer is
        // prepared.
        mPlayer.stop();
        mPlayer.seekTo(TRACK_START);
    }

    private MediaCodecAudioTrackRenderer createAudioRenderer(final byte[] audioBytes) {
        final ByteArrayDataSource audioByteSource = new ByteArrayDataSource(audioBytes);

        final Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
        final ExtractorSampleSource audioSampleSource = new ExtractorSampleSource(Uri.EMPTY,
                                                                                  audioByteSource,
                                                                                  allocator,
                                                                                  BUFFER_SEGMENT_SIZE * BUFFER_SEGMENT_COUNT);
        return new MediaCodecAudioTrackRenderer(audioSampleSource, MediaCodecSelector.DEFAULT);
    }

    private class ExoPlayerListener implements ExoPlayer.Listener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (mListener != null) {
                // Playback ending maps to onAudioFinished; reaching ready with play-when-ready set
                // maps to onAudioStarted; other states are not reported.
                if (playbackState == ExoPlayer.STATE_ENDED) {
                    mListener.onAudioFinished();
                }
                else if (playbackState == ExoPlayer.STATE_READY && playWhenReady) {
                    mListener.onAudioStarted();
                }
            }
        }

        @Override
        public void onPlayerError(final ExoPlaybackException error) {
            if (mListener != null) {
                // Wraps the ExoPlayer error so listeners only ever see BytePlayerException.
                mListener.onPlaybackError(new BytePlayerException(error));
            }
        }

        @Override
        public void onPlayWhenReadyCommitted() {
            // do nothing
        }
    }

    public interface Listener {

        void onAudioStarted();

        void onAudioFinished();

        void onPlaybackError(BytePlayerException error);
    }
}
