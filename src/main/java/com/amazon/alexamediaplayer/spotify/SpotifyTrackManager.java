/*
 * Turns Spotify playback events into calls on a TrackActionHandler, labelling each track with a
 * serial counter so later position queries can tell whether the player is on the track Spotify
 * expects. AUDIO_DATA marks the buffer dirty; a later flush, delivery, seek or writer change then
 * swaps in a fresh buffer, or just clears the current one if it is still clean. Seek target, last
 * position, resumability and whether the queue was flushed persist between events and feed
 * getReportedPosition. setSpotifyWriter must be called before any event that builds track info or
 * buffers, since both use the writer.
 */
package com.amazon.alexamediaplayer.spotify;

import android.util.Log;

import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvents;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyPlaybackState;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.androidlogutil.LogUtil;

public class SpotifyTrackManager {
    private static final String TAG = AMPLogger.tagForClass(SpotifyTrackManager.class);

    /**
     * 160 KiB, i.e. 163840, passed to the handler each time a new buffer is made.
     */
    static final int AUDIO_BUFFER_SIZE = 160 * 1024;
    static final int POSITION_END_OF_TRACK = Integer.MAX_VALUE;
    private final TrackActionHandler trackActionHandler;
    /**
     * TRACK_CHANGED adds 1, plus 1 more when it sets a new track; SEEK adds 2. TRACK_DELIVERED
     * labels the enqueued track with the counter plus 1 without changing the counter.
     */
    private int serialNumberExpectedBySpotify = 0;
    private int seekDestination = POSITION_NOT_SEEKING;
    /**
     * Starts true so the first createAudioDataBuffer, run from setSpotifyWriter, makes a real
     * buffer instead of clearing a missing one.
     */
    private boolean bufferDirty = true;
    private boolean resumable = false;
    /**
     * True until a track is set or delivered. TRACK_CHANGED sets a fresh track only after a flush;
     * otherwise the already enqueued track is expected to play next.
     */
    private boolean queueFlushed = true;
    private static final int POSITION_NOT_SEEKING = -1;
    private SpotifyWriteProtocol<byte[]> spotifyWriter;
    private int lastPlayedPosition;

    SpotifyTrackManager(final TrackActionHandler trackActionHandler) {
        this.trackActionHandler = trackActionHandler;
        Log.d(TAG, "action: " + trackActionHandler.getClass());
    }

    public void setSpotifyWriter(final SpotifyWriteProtocol<byte[]> spotifyWriter) {
        this.spotifyWriter = spotifyWriter;
        createAudioDataBuffer();
    }

    void setSerialNumberExpectedBySpotify(final int serialNumberExpectedBySpotify) {
        this.serialNumberExpectedBySpotify = serialNumberExpectedBySpotify;
    }

    private void logTracks(final SpotifyStatus spotifyStatus) {
        Log.v(TAG, "-------------------------------------------");
        Log.v(TAG, "Previous Track: " + LogUtil.redact(spotifyStatus.mPrevTrack));
        Log.v(TAG, "Current Track: " + LogUtil.redact(spotifyStatus.mState.getTrack()));
        Log.v(TAG, "Next Track: " + LogUtil.redact(spotifyStatus.mNextTrack));
        Log.v(TAG, "-------------------------------------------");
    }

    public void onEvent(final SpotifyEvents spotifyEvent, final SpotifyStatus spotifyStatus) {
        // Skip logging for AUDIO_DATA events while the buffer is already dirty.
        if (!(spotifyEvent.name().equals(SpotifyEvents.AUDIO_DATA.name())
                && getIsBufferDirty()) && spotifyStatus != null) {
            Log.i(TAG, "handleEvent: " + spotifyEvent.name() + " State: " + LogUtil.redact(spotifyStatus.mState));
            logTracks(spotifyStatus);
        }

        switch (spotifyEvent) {
            case AUDIO_DATA:
                setIsBufferDirty(true);
                break;
            case TRACK_CHANGED:
                final SpotifyPlaybackState.Track track = spotifyStatus.mState.getTrack();
                final boolean playingState = spotifyStatus.mState.mPlaying;
                // Trace: counter 4 becomes 5, which matches a track enqueued at delivery with 4+1.
                // After a flush with a URI it becomes 6 and the new track is labelled 6.
                serialNumberExpectedBySpotify++;
                // Reports the start of the new track until the player confirms a matching serial.
                seekDestination = 0;

                if (queueFlushed && track.mTrackURI != null) {
                    serialNumberExpectedBySpotify++;
                    setTrack(createTrackInfo(track, spotifyStatus.mState.mOffset,
                            serialNumberExpectedBySpotify), playingState);
                }

                // Capture the track state for possible resumption later.
                if (!playingState) {
                    captureTrackState(spotifyStatus, spotifyStatus.mState.mOffset);
                }
                queueFlushed = false;
                break;

            case TRACK_DELIVERED:
                createAudioDataBuffer();
                if (!spotifyStatus.mNextTrack.isEmpty()) {
                    // Labelled one ahead so it matches the counter once the following
                    // TRACK_CHANGED adds 1.
                    enqueueTrack(createTrackInfo(spotifyStatus.mNextTrack, 0, serialNumberExpectedBySpotify + 1));
                }
                queueFlushed = false;
                break;

            case AUDIO_FLUSH:
                queueFlushed = true;
                if (createAudioDataBuffer()) {
                    // A new buffer replaced the dirty one, so the saved state can no longer be resumed.
                    trackActionHandler.clearStateToResume();
                    resumable = false;
                }
                break;

            case PLAY:
                if (resumable) {
                    trackActionHandler.play(createTrackInfo(spotifyStatus.mState.getTrack(),
                            spotifyStatus.mState.mOffset, serialNumberExpectedBySpotify));
                }
                break;

            case SEEK:
                final boolean playing = spotifyStatus.mState.mPlaying;
                // E.g. 5 becomes 7; the re-set track carries 7 and starts at the seek offset.
                serialNumberExpectedBySpotify += 2;
                createAudioDataBuffer();
                seekDestination = (int)spotifyStatus.mState.mOffset;
                setTrack(createTrackInfo(spotifyStatus.mState.getTrack(), seekDestination,
                        serialNumberExpectedBySpotify), playing);

                // Capture the track state for possible resumption later.
                if (!playing) {
                    captureTrackState(spotifyStatus, spotifyStatus.mState.mOffset);
                }
                queueFlushed = false;
                break;

            case BECAME_ACTIVE:
                captureTrackState(spotifyStatus, spotifyStatus.mState.mOffset);
                break;

            case PAUSE:
                captureTrackState(spotifyStatus, spotifyStatus.mState.mOffset);
                break;

            default:
                break;
        }
    }


    /**
     * Compares the counter with the serial of what the player holds. Expected 7, player 5: still
     * on the old buffer, so report the seek target or 0. Player 8 above expected 7: player has
     * moved past this track, so report the end. Equal: report the player's own position.
     */
    int getReportedPosition(final SpotifyStatus spotifyStatus) {
        final TrackActionHandler.TrackState trackState = trackActionHandler.getTrackState();

        // With no handler state, nothing queued next, playback on and under 1000 ms left, the
        // track is treated as finished.
        if (trackState == null
                && spotifyStatus.mNextTrack.isEmpty()
                && spotifyStatus.mState.mPlaying
                && ((spotifyStatus.mState.mTrack.mDurationMs - spotifyStatus.mState.mOffset) < 1000)) {
            return POSITION_END_OF_TRACK;
        } else if (trackState == null || trackState.getSerialNumber() == SpotifyTrackInfo.NO_SERIAL_NUMBER) {
            if (seekDestination != POSITION_NOT_SEEKING) {
                return seekDestination;
            }
            return lastPlayedPosition;
        } else if (serialNumberExpectedBySpotify < trackState.getSerialNumber()) {
            return POSITION_END_OF_TRACK;
        } else if (serialNumberExpectedBySpotify > trackState.getSerialNumber()) {
            if (seekDestination == POSITION_NOT_SEEKING) {
                return 0;
            } else {
                return seekDestination;
            }
        }

        // Only a matching serial ends the pending seek and refreshes the cached position.
        seekDestination = POSITION_NOT_SEEKING;
        lastPlayedPosition = trackState.getPosition();
        return lastPlayedPosition;
    }

    private void captureTrackState(final SpotifyStatus spotifyStatus, final long seekPosition) {
        trackActionHandler.captureStateToResume(
                createTrackInfo(spotifyStatus.mState.getTrack(), 0, serialNumberExpectedBySpotify).getTrackId(),
                seekPosition);
    }

    private void setTrack(final SpotifyTrackInfo spotifyTrackInfo, final boolean playingState) {
        if(playingState) {
            this.trackActionHandler.setNextTrack(spotifyTrackInfo, TrackActionHandler.Behavior.PLAY_NOW);
        } else {
            this.trackActionHandler.setNextTrack(spotifyTrackInfo, TrackActionHandler.Behavior.PREPARE);
        }
        // Only setTrack makes PLAY able to restart playback; AUDIO_FLUSH clears this when it
        // replaces the buffer.
        resumable = true;
    }

    private void enqueueTrack(final SpotifyTrackInfo spotifyTrackInfo) {
        this.trackActionHandler.setNextTrack(spotifyTrackInfo, TrackActionHandler.Behavior.ENQUEUE);
    }

    private SpotifyTrackInfo createTrackInfo(final SpotifyPlaybackState.Track track,
                                             final long position, final int serialNumber) {
        // Binds the track to the writer's current sink, the reference hasSameAudioSource later
        // compares.
        final AudioDataBuffer audioDataBuffer = (AudioDataBuffer) spotifyWriter.getSink();
        SpotifyTrackInfo spotifyTrackInfo =
                new SpotifyTrackInfo(track.mTrackURI, track.mPlaybackSourceURI, audioDataBuffer, serialNumber);
        spotifyTrackInfo.setPosition(position);
        Log.i(TAG, "New Track Info: "
                + "startPosition = " + position
                + " audioDataBuffer = " + audioDataBuffer
                + " TrackURI = " + LogUtil.redact(track.mTrackURI, spotifyTrackInfo.getMediaItemId().getTrack())
                + " PlaybackSourceURI = " + LogUtil.redact(track.mPlaybackSourceURI, spotifyTrackInfo.getMediaItemId().getSource()));
        return spotifyTrackInfo;
    }

    /**
     * Returns true only when a dirty buffer was replaced; a clean one is cleared in place and
     * false is returned.
     */
    private boolean createAudioDataBuffer() {
        if (bufferDirty) {
            Log.i(TAG, "Buffer is dirty, creating new buffer");
            spotifyWriter.setSink(trackActionHandler.createAudioBuffer(AUDIO_BUFFER_SIZE));
            // Stays clean until the next AUDIO_DATA event marks it dirty.
            setIsBufferDirty(false);
            return true;
        } else {
            Log.i(TAG, "Clearing existing buffer instead of creating new buffer");
            spotifyWriter.clear();
        }
        return false;
    }

    void setIsBufferDirty(boolean bufferDirty) {
        this.bufferDirty = bufferDirty;
    }

    boolean getIsBufferDirty() {
        return bufferDirty;
    }
}
