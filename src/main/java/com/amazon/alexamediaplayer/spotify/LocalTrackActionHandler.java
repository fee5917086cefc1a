/*
 * Carries out Spotify track actions on a MainPlayer by posting each one to the media player
 * thread's Handler. setNextTrack first drops requests that would cut off another provider's track.
 * It then enqueues, prepares, or prepares and starts the track. play either asks the commander to
 * seek to the track's position or resumes the player, depending on whether a Spotify track is
 * loaded. getTrackState reports the loaded track's position and serial number, and the
 * resume-state hooks do nothing.
 */
package com.amazon.alexamediaplayer.spotify;

import android.os.Handler;
import android.util.Log;

import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.exceptions.FetchException;
import com.amazon.alexamediaplayer.playback.MainPlayer;

import javax.annotation.Nullable;

/**
 * Performs the appropriate action for TrackActions
 */
public class LocalTrackActionHandler implements TrackActionHandler {
    private static final String TAG = LocalTrackActionHandler.class.getSimpleName();
    private final MainPlayer mPlayer;
    private Handler mMediaPlayerThreadHandler;
    private SpotifyCommander mCommander;

    LocalTrackActionHandler(MainPlayer player, Handler mediaPlayerThreadHandler, SpotifyCommander commander) {
        mPlayer = player;
        mMediaPlayerThreadHandler = mediaPlayerThreadHandler;
        mCommander = commander;
    }

    /**
     * Handles the incoming track info on the media player thread according to the given behavior
     * @param trackInfo the incoming track information
     * @param onCompletion on completion behavior
     */
    @Override
    public void setNextTrack(final SpotifyTrackInfo trackInfo, final Behavior onCompletion) {
        final Behavior behavior;
        // A request goes through only if it is PLAY_NOW, the loaded track is already Spotify's, or
        // nothing is loaded. For example, ENQUEUE while another provider's track is loaded returns
        // here before anything is posted.
        if (onCompletion == Behavior.PLAY_NOW || isSpotifyActive() || mPlayer.getTrackInfo() == null) {
            behavior = onCompletion;
        } else {
            Log.d(TAG, String.format("Ignoring setNextTrack(%s) to avoid interrupting a non-Spotify provider.", onCompletion.name()));
            return;
        }

        // Each exception is caught and logged inside the runnable, so a failed action never
        // propagates out of the posted runnable.
        mMediaPlayerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (behavior) {
                        case ENQUEUE:
                            Log.v(TAG, "Enqueuing Track:" + trackInfo);
                            mPlayer.enqueueNext(trackInfo);
                            break;
                        case PLAY_NOW:
                            Log.v(TAG, "Interrupting current, and playing Track:" + trackInfo);
                            interruptAndPlay(trackInfo);
                            break;
                        case PREPARE:
                            Log.v(TAG, "Preparing the player for new track");
                            prepare(trackInfo);
                            break;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error handling Spotify tracks", e);
                }
            }
        });
    }

    @Override
    public void play(final SpotifyTrackInfo trackInfo) {

        mMediaPlayerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // With a non-Spotify track or no track loaded, the commander seeks to the
                    // incoming position instead of resuming the player; otherwise the loaded
                    // Spotify track resumes.
                    if (!isSpotifyActive()) {
                        mCommander.seek(trackInfo.getPosition());
                    } else {
                        resume();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error handling Spotify tracks", e);
                }
            }
        });
    }

    boolean isSpotifyActive() {
        return mPlayer.getTrackInfo() instanceof SpotifyTrackInfo;
    }

    /**
     * prepare swallows its own exceptions, so resume still runs even when preparing failed.
     */
    private void interruptAndPlay(SpotifyTrackInfo trackInfo) {
        prepare(trackInfo);
        resume();
    }

    private void prepare(TrackInfo trackInfo) {
        try {
            mPlayer.prepareTrack(trackInfo);
        } catch (Exception e) {
            Log.e(TAG, "Error Preparing Spotify track", e);
        }
    }

    private void resume() {
        try {
            // Only FetchException is caught here; any other exception reaches the catch in the
            // posted runnable.
            mPlayer.play();
        } catch (FetchException e) {
            Log.e(TAG, "Error playing Spotify track", e);
        }
    }

    @Override
    public SpotifyWriteProtocol<byte[]> createAudioBuffer(int maxBufferSize) {
        return new AudioCompressedDataCircularBuffer(maxBufferSize);
    }

    @Override
    @Nullable
    public TrackActionHandler.TrackState getTrackState() {
        // There are three outcomes: null when nothing is loaded, (0, -1) for a non-Spotify track,
        // and otherwise the position cast to int with the serial number. For example, position
        // 5000 and serial 7 give TrackState(5000, 7).
        TrackInfo trackInfo = mPlayer.getTrackInfo();
        if (trackInfo == null) {
            return null;
        }
        if (!(trackInfo instanceof SpotifyTrackInfo)) {
            return new TrackState(0, -1);
        }
        return new TrackState((int) trackInfo.getPosition(), ((SpotifyTrackInfo)trackInfo).getSerialNumber());
    }

    /**
     * Both resume-state hooks are empty, so captured state is neither kept nor cleared.
     */
    @Override
    public void captureStateToResume(String trackId, long serialNumber) {
    }

    @Override
    public void clearStateToResume() {
    }
}
