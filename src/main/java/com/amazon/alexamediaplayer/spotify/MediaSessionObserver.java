/*
 * Follows the one active media session whose controller extras carry the WHA-support flag, and
 * reads its playback state, position and media id. initialize picks a controller from the current
 * sessions and then listens for session changes; tearDown stops listening and drops the
 * controller. Every controller change goes through the synchronized setMediaController, which
 * moves the destroy callback from the old controller to the new one. Readers copy the controller
 * once through the synchronized getter. A track id set from outside is compared with the session's
 * media id, and getSnapshot bundles id, playing flag, position and update time.
 */
package com.amazon.alexamediaplayer.spotify;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.alexamediaplayer.util.AMPLogger;

import java.util.List;

import javax.annotation.Nullable;

import lombok.Builder;
import lombok.Getter;

/**
 * Acts as an abstraction layer over MediaSession callbacks
 */
class MediaSessionObserver {
    private static final String TAG = AMPLogger.tagForClass(MediaSessionObserver.class);

    /**
     * Set through setCurrentTrackId and compared only in isForCurrentTrack; equals(null) is false
     * for any non-null media id.
     */
    private String mCurrentTrackId;

    private final MediaSessionManager mMediaSessionManager;
    private final WhaMediaSessionListener mWhaMediaSessionListener;
    private final MediaControlCallback mMediaControlCallback;
    private MediaController mMediaController;

    /**
     * Returned by getMediaTrackId when there is no manager, no metadata or no media id key.
     */
    static final String DEFAULT_TRACK_ID = "";
    public static final String CONTENT_ID_KEY = "CONTENT_ID";

    public MediaSessionObserver(MediaSessionManager mediaSessionManager) {
        mMediaSessionManager = mediaSessionManager;
        mWhaMediaSessionListener = new WhaMediaSessionListener();
        mMediaControlCallback = new MediaControlCallback();
    }

    public void setCurrentTrackId(String currentTrackId) {
        mCurrentTrackId = currentTrackId;
    }

    public void initialize() {
        if (mMediaSessionManager == null) {
            Log.e(TAG, "MediaSessionManager is not initialized. Has the permission been granted?");
            return;
        }

        // The current sessions are scanned before the listener is added, so a WHA session that is
        // already active is picked up without waiting for a change. A SecurityException from
        // either call is logged and swallowed.
        try {
            mWhaMediaSessionListener.extractWhaMediaController(mMediaSessionManager.getActiveSessions(null));
            mMediaSessionManager.addOnActiveSessionsChangedListener(mWhaMediaSessionListener, null);
        } catch (SecurityException e) {
            Log.e(TAG, "MediaSessionManager call failed with a SecurityException.  Has the permission been granted?", e);
        }
    }

    public void tearDown() {
        if (mMediaSessionManager == null) {
            Log.e(TAG, "MediaSessionManager is not initialized. Has the permission been granted?");
            return;
        }

        try {
            mMediaSessionManager.removeOnActiveSessionsChangedListener(mWhaMediaSessionListener);
        } catch (SecurityException e) {
            Log.e(TAG, "MediaSessionManager call failed with a SecurityException.  Has the permission been granted?", e);
        }
        // Clearing the controller also unregisters the destroy callback from it.
        setMediaController(null);
    }

    public long getPlaybackPosition() {
        if (mMediaSessionManager == null) {
            Log.e(TAG, "MediaSessionManager is not initialized. Has the permission been granted?");
            return 0;
        }

        // Returns 0 when there is no playback state. While playing, the position is extrapolated
        // by the elapsed time times the speed: a position of 10000 last updated 2000 ms ago at
        // speed 1.0 gives 12000. The float product is cast back to long by the compound
        // assignment.
        long positionTime = 0;
        PlaybackState playbackState = getWhaPlaybackState();
        if (playbackState != null) {
            positionTime = playbackState.getPosition();
            if (playbackState.getState() == PlaybackState.STATE_PLAYING) {
                float playbackSpeed = playbackState.getPlaybackSpeed();
                long updateTime = playbackState.getLastPositionUpdateTime();
                long timeDelta = SystemClock.elapsedRealtime() - updateTime;

                positionTime += (timeDelta * playbackSpeed);
            }
        }
        return positionTime;
    }

    public int getPlaybackState() {
        if (mMediaSessionManager == null) {
            Log.e(TAG, "MediaSessionManager is not initialized. Has the permission been granted?");
            // Returns 0 without a manager, and STATE_NONE when there is no controller or no
            // playback state.
            return 0;
        }
        PlaybackState whaPlaybackState = getWhaPlaybackState();
        return whaPlaybackState != null ? whaPlaybackState.getState() : PlaybackState.STATE_NONE;
    }

    public boolean isForCurrentTrack() {
        // The media id falls back to DEFAULT_TRACK_ID, so this compares against the empty id
        // rather than failing when there is no session.
        return getMediaTrackId().equals(mCurrentTrackId);
    }

    public String getMediaTrackId() {
        if (mMediaSessionManager != null) {
            MediaMetadata mediaMetadata = getMediaMetadata();
            if (mediaMetadata != null && mediaMetadata.containsKey(MediaMetadata.METADATA_KEY_MEDIA_ID)) {
                return mediaMetadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID);
            }
        } else {
            Log.e(TAG, "MediaSessionManager is not initialized. Has the permission been granted?");
        }
        return DEFAULT_TRACK_ID;
    }

    private PlaybackState getWhaPlaybackState() {
        MediaController mediaController = getMediaController();
        if (mediaController != null) {
            return mediaController.getPlaybackState();
        }

        Log.d(TAG, "MediaController not present.");
        return null;
    }

    private MediaMetadata getMediaMetadata() {        MediaController mediaController = getMediaController();
        if (mediaController != null) {
            return mediaController.getMetadata();
        }

        Log.d(TAG, "MediaController not present.");
        return null;
    }

    /**
     * The callback is unregistered from the previous controller before the swap, so a destroy
     * event from an old session no longer reaches this observer. Passing the same controller
     * unregisters it and registers it again.
     */
    private synchronized void setMediaController(MediaController mediaController) {
        if (mMediaController != null) {
            mMediaController.unregisterCallback(mMediaControlCallback);
        }

        mMediaController = mediaController;

        if (mMediaController != null) {
            mMediaController.registerCallback(mMediaControlCallback);
        }
    }

    synchronized MediaController getMediaController() {
        return mMediaController;
    }

    WhaMediaSessionListener getWhaMediaSessionListener() {
        return mWhaMediaSessionListener;
    }

    MediaControlCallback getMediaControlCallback() {
        return mMediaControlCallback;
    }

    class WhaMediaSessionListener implements MediaSessionManager.OnActiveSessionsChangedListener {
        @Override
        public void onActiveSessionsChanged(List<MediaController> list) {
            Log.d(TAG, "Active mediaSessions changed");
            extractWhaMediaController(list);
        }

        // Picks the single controller flagged with WHA support; none or several clear the controller
        private void extractWhaMediaController(List<MediaController> list) {
            // Trace: with two flagged controllers A and B, A is set first, then B triggers the
            // break with the flag reset, so the check below clears A.
            boolean foundWhaController = false;
            for (MediaController mediaController : list) {
                Bundle extras = mediaController.getExtras();
                if (extras != null && extras.getBoolean("com.amazon.whad.IS_WHA_SUPPORTED")) {
                    if (foundWhaController) {
                        Log.e(TAG, "Found multiple MediaController with WHA support.");
                        foundWhaController = false;
                        break;
                    }
                    Log.d(TAG, "Found MediaController with WHA support");
                    foundWhaController = true;
                    setMediaController(mediaController);
                }
            }

            if (!foundWhaController) {
                Log.e(TAG, "Unable to extract MediaController with WHA support");
                setMediaController(null);
            }
        }
    }

    /**
     * When the tracked session is destroyed, the controller is dropped, which also unregisters
     * this callback from it.
     */
    class MediaControlCallback extends MediaController.Callback {
        @Override
        public void onSessionDestroyed() {
            setMediaController(null);
        }
    }

    @Builder
    @Getter
    static class MediaSessionSnapshot {
        /**
         * These defaults stay in the snapshot when metadata, the media id or the playback state is
         * missing.
         */
        @Builder.Default private final String trackId = "";
        @Builder.Default private final boolean playing = false;
        @Builder.Default private final int position = 0;
        @Builder.Default private final long positionUpdateTime = 0;
    }

    @Nullable
    public MediaSessionSnapshot getSnapshot() {
        // Unlike the other getters, this checks only the controller, not the manager, and reads
        // the controller once for all fields.
        MediaController mediaController = getMediaController();
        if (mediaController == null) {
            return null;
        }

        MediaSessionSnapshot.MediaSessionSnapshotBuilder builder = MediaSessionSnapshot.builder();

        MediaMetadata mediaMetadata = mediaController.getMetadata();
        if (mediaMetadata != null) {
            String contentId = mediaMetadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID);
            if (contentId != null) {
                builder.trackId(contentId);
            }
        }

        PlaybackState playbackState = mediaController.getPlaybackState();

        if (playbackState != null) {
            // The raw reported position is cast to int with no extrapolation, unlike
            // getPlaybackPosition; the update time is stored beside it.
            builder.position((int) playbackState.getPosition());

            builder.positionUpdateTime(playbackState.getLastPositionUpdateTime());

            builder.playing(playbackState.getState() == PlaybackState.STATE_PLAYING);
        }

        return builder.build();
    }
}
