package com.amazon.alexamediaplayer.playback;

import android.media.AudioAttributes;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.playback.errorcaching.ErrorCache;
import com.amazon.alexamediaplayer.playback.errorcaching.PlayerErrorCache;
import com.amazon.alexamediaplayer.playback.wholehomeaudio.WholeHomeAudioPlaybackDelegate;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Proxies the ExoPlayer held by a DispatcherExoPlayer, but sends seeking, position queries and
 * play/pause to the InternalPlayerDispatcher instead of to that player. Renderers come only from
 * the dispatcher through prepare(TrackInfo, PrepareCallback).
 */
public class InternalPlayer extends ProxyingExoPlayer {

    private static final String TAG = AMPLogger.tagForClass(InternalPlayer.class);
    private final List<ErrorCache> mErrorCaches;
    private final InternalPlayerDispatcher mDispatcher;
    private final WholeHomeAudioPlaybackDelegate mWhaDelegate;
    private final Handler mMainHandler;
    private InternalPlayerDispatcher.SampleSourceCallback mSampleSourceCallback;
    private SurfaceProvider mSurfaceProvider;

    private float mVolumeLevel = 1.0f;  // range 0 (mute) to 1.0 (max)
    private AudioAttributes mDefaultAudioAttributes;
    /**
     * Message codes sent through sendMessage, and only to MediaCodecAudioTrackRenderer instances.
     */
    static final int TRACK_RENDERER_VOLUME_MESSAGE = 1;
    static final int TRACK_RENDERER_SYNC_MESSAGE = 101;
    static final int TRACK_RENDERER_SET_ATTRIBUTES = 102;

    TrackInfo mCurrentTrack;
    private TrackRenderer[] mRenderers;

    /*
     * Add new Listeners here, detachAllListeners() should be updated to detach all of them when
     * ExoPlayer is released.
     */
    private List<AttachedListener> mAttachedListeners;

    /**
     * @param mainHandler            {@link Handler} running on the main thread
     * @param wrappedExoPlayer       The {@link DispatcherExoPlayer} whose ExoPlayer is proxied to
     * @param whaDelegate            Delegate helper for whole home audio playback support
     * @param sampleSourceCallback   current sample source callback delegate
     * @param defaultAudioAttributes default audio attributes for internal players
     */
    public InternalPlayer(Handler mainHandler,
                          DispatcherExoPlayer wrappedExoPlayer,
                          WholeHomeAudioPlaybackDelegate whaDelegate,
                          InternalPlayerDispatcher.SampleSourceCallback sampleSourceCallback,
                          AudioAttributes defaultAudioAttributes, @Nonnull InternalPlayerDispatcher dispatcher) {
        // The superclass wraps the proxied ExoPlayer, so listener registration, prepare and
        // release in the superclass act on that player.
        super(wrappedExoPlayer.getProxiedExoPlayer());
        // Fails with NullPointerException before any field is assigned.
        Preconditions.checkNotNull(dispatcher);
        this.mAttachedListeners = new ArrayList<>();
        this.mErrorCaches = new LinkedList<>();
        this.mMainHandler = mainHandler;
        this.mWhaDelegate = whaDelegate;
        this.mSampleSourceCallback = sampleSourceCallback;
        // The sample source callback is the first error cache, so setErrorReporter reaches it even
        // before any prepare.
        this.mErrorCaches.add(sampleSourceCallback);
        this.mDispatcher = dispatcher;

        // Every surface change from the provider is forwarded to the dispatcher through
        // postSurfaceUpdate.
        this.mSurfaceProvider = new SurfaceProvider(new SurfaceProvider.SurfaceAvailabilityNotifier() {
            @Override
            public void onSurfaceAvailabilityChanged(@Nullable final Surface surface) {
                InternalPlayer.this.postSurfaceUpdate(surface);
            }
        });
        // Kept so the attributes can be applied once renderers exist, in onTrackRenderersPrepared.
        mDefaultAudioAttributes = defaultAudioAttributes;
    }

    /**
     * Not supported; always prepare using {@link #prepare(TrackInfo, PrepareCallback)}.
     *
     * @param renderers {@link TrackRenderer}'s
     */
    @Override
    public void prepare(TrackRenderer... renderers) {
        throw new UnsupportedOperationException("This method is not supported, call prepare with TrackInfo instead");
    }

    /**
     * Sets the per-player volume level. This is not the system-wide volume. Please be aware that only
     * player instances with an attached {@link MediaCodecAudioTrackRenderer} will support volume level.
     *
     * @param volume volume level from 0.0 to 1.0
     */
    public void setVolume(float volume) {
        // Stored before the renderer check, so a volume set before prepare is not lost;
        // onTrackRenderersPrepared reapplies it. The value is not clamped here.
        mVolumeLevel = volume;
        if (mRenderers == null || mRenderers.length == 0) {
            Log.w(TAG, "setVolume: Attempted to set volume with no track renderers!");
        } else {
            for (TrackRenderer renderer : mRenderers) {
                // Other renderer types are skipped silently.
                if (renderer instanceof MediaCodecAudioTrackRenderer) {
                    sendMessage(renderer, TRACK_RENDERER_VOLUME_MESSAGE, mVolumeLevel);
                }
            }
        }
    }

    /**
     * Sets the audio attributes on the internal player renderers
     *
     * @param attributes track attributes for audio channel
     */
    void setAudioAttributes(AudioAttributes attributes) {
        // This replaces the default, so later prepares apply these attributes too.
        mDefaultAudioAttributes = attributes;
        if (mRenderers == null || mRenderers.length == 0) {
            Log.w(TAG, "setAudioAttributes: Attempted to set attributes with no track renderers!");
        } else {
            for (TrackRenderer renderer : mRenderers) {
                if (renderer instanceof MediaCodecAudioTrackRenderer) {
                    sendMessage(renderer, TRACK_RENDERER_SET_ATTRIBUTES, attributes);
                }
            }
        }
    }

    /**
     * Gets the volume level of the player object.
     */
    float getVolume() {
        return mVolumeLevel;
    }

    @Override
    public void seekTo(long timePositionMs) {
        // A plain seek is never treated as the finishing seek.
        seekTo(timePositionMs, false);
    }

    /**
     * Seeks to a position specified in milliseconds.
     * If isFinished is true, we will handle this seek as the finishing seek.
     *
     * @param timePositionMs where to seek to in milliseconds
     * @param isFinished     Indicates whether this is the finished seek or not.
     */
    public void seekTo(long timePositionMs, boolean isFinished) {
        mDispatcher.seekTo(timePositionMs, isFinished);
    }

    @Override
    public long getCurrentPosition() {
        return mDispatcher.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return mDispatcher.getBufferedPosition();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // The wrapped player's playWhenReady is not set here; the dispatcher decides what play and
        // pause mean.
        if (playWhenReady) {
            mDispatcher.play();
        } else {
            mDispatcher.pause();
        }
    }

    /**
     * Register a listener to receive events from the player.
     *
     * @param listener The listener to register.
     */
    public void addListener(AttachedListener listener) {
        // A listener whose attachPlayer returns false is neither tracked nor registered.
        if (listener.attachPlayer(this)) {
            mAttachedListeners.add(listener);
            super.addListener(listener);
        }
    }

    /**
     * The list is cleared only after the loop, because removing entries while iterating would
     * throw ConcurrentModificationException.
     */
    private void detachAllListeners() {
        for (AttachedListener listener : mAttachedListeners) {
            listener.detachPlayer();
            super.removeListener(listener);
        }
        mAttachedListeners.clear();
    }

    /**
     * Signals to any audio {@link TrackRenderer} this player
     * has that it should synchronize its playback position with
     * the common clock of other devices in the sync pool. Does nothing
     * for streams that are not whole home audio tracks.
     */
    public void updateSynchronizedPlaybackTimeMapping() {
        // Tracks that are not whole home audio get no sync message.
        if (!WholeHomeAudioPlaybackDelegate.isWholeHomeAudioTrack(mCurrentTrack)) {
            return;
        }
        if (mCurrentTrack == null) {
            return;
        }
        SynchronizedTimeMapping syncSamplePosition =
                mCurrentTrack.getSynchronizedPlaybackTimeMapping();
        // A missing mapping is stored as UNFULFILLED on the track, so later calls reuse it.
        // Renderers still get sync params built from it.
        if (syncSamplePosition == null) {
            Log.w(TAG, "updateSynchronizedPlaybackTimeMapping: No time mapping set yet. Setting to UNFULFILLED");
            syncSamplePosition = SynchronizedTimeMapping.UNFULFILLED;
            mCurrentTrack.setSynchronizedPlaybackTimeMapping(syncSamplePosition);
        }

        // The mapping is stored on the track even when there are no renderers yet.
        if (mRenderers == null || mRenderers.length == 0) {
            Log.d(TAG, "updateSynchronizedPlaybackTimeMapping: Attempted to synchronize playback, but there are no track renderers.");
        } else {
            // One SyncParams object is built and sent to every audio renderer. Per the log below,
            // the position is in ms and the common time in ns.
            final MediaCodecAudioTrackRenderer.SyncParams syncParams
                    = new MediaCodecAudioTrackRenderer.SyncParams(mCurrentTrack.getClusterInfo().getPlayerVersion(),
                    syncSamplePosition.getPlaybackPosition(), syncSamplePosition.getCommonTime());
            Log.v(TAG, "updateSynchronizedPlaybackTimeMapping: Searching for a renderer to update synchronization data on");
            for (TrackRenderer renderer : mRenderers) {
                if (renderer instanceof MediaCodecAudioTrackRenderer) {
                    Log.d(TAG, String.format("Synchronizing position on renderer [%s] pos = [%d]; playAt = [%d]",
                            renderer.toString(),
                            syncParams.getPositionMs(),
                            syncParams.getCommonTimeNs()));
                    sendMessage(renderer, TRACK_RENDERER_SYNC_MESSAGE, syncParams);
                }
            }
        }
    }

    /**
     * Instructs {@link InternalPlayerDispatcher} to proceed with the
     * actions required to set up and prepare the streaming pipeline
     * to render the track data contained in {@link TrackInfo}.
     */
    public void prepare(final TrackInfo trackInfo, final PrepareCallback prepareCallback) throws MediaUnsupportedException {
        // PrepareCallback extends ErrorCache, so this is false only for a null callback. Any other
        // callback joins the error caches before trackInfo is checked.
        if (prepareCallback instanceof ErrorCache) {
            mErrorCaches.add(prepareCallback);
        }

        Preconditions.checkNotNull(trackInfo);
        Log.i(TAG, String.format("prepare: Preparing internal player to play TrackInfo [%s] ", trackInfo));
        // Set before the dispatcher prepares, so updateSynchronizedPlaybackTimeMapping in the
        // callback sees this track.
        mCurrentTrack = trackInfo;
        mDispatcher.setSampleSourceCallback(mSampleSourceCallback);

        mDispatcher.prepare(trackInfo, new InternalPlayerDispatcher.RenderersPreparedCallback() {
            @Override
            public void onTrackRenderersPrepared(TrackRenderer... renderers) {
                // Must come first, because setAudioAttributes, the sync update and setVolume all
                // read mRenderers; without it they would only log warnings.
                mRenderers = renderers;

                // Set track attributes on the renderers, if they exist
                if (mDefaultAudioAttributes != null) {
                    setAudioAttributes(mDefaultAudioAttributes);
                }

                updateSynchronizedPlaybackTimeMapping();
                setVolume(mVolumeLevel);
                // Calls the superclass prepare directly, bypassing this class's override, which
                // always throws.
                InternalPlayer.super.prepare(renderers);
                if (prepareCallback != null) {
                    // Success is reported only after the renderers are handed to the wrapped
                    // player.
                    prepareCallback.onPrepareSuccess(trackInfo);
                }
            }

            @Override
            public void onPrepareError(final TrackInfo trackInfo, final Exception e) {
                // On error mRenderers is left untouched; the failure is only forwarded.
                if (prepareCallback != null) {
                    prepareCallback.onPrepareError(trackInfo, e);
                }
            }
        });
    }

    /**
     * Internal player dispatcher, needed for handling and dispatching player errors and commands.
     *
     * @return The {@link InternalPlayerDispatcher} for this player
     */
    InternalPlayerDispatcher getDispatcher() {
        return mDispatcher;
    }

    /**
     * Stops playback of this media file.
     */
    @Override
    public void stop() {
        super.stop();
    }

    /**
     * Returns {@link TrackInfo} for current audio stream being handled.
     *
     * @return trackInfo
     */
    public TrackInfo getTrackInfo() {
        return mCurrentTrack;
    }

    /**
     * Returns a reference to the handler on the AudioPlayer's main thread.
     *
     * @return The main's thread's {@link Handler}
     */
    public Handler getMainHandler() {
        return mMainHandler;
    }

    /**
     * Sets the {@link SurfaceHolder} to be used for rendering a video track
     * if one is present in the current stream.   If not, this is a noop.
     *
     * @param surfaceHolder - The holder to render to.
     */
    public void setSurfaceHolder(@Nullable final SurfaceHolder surfaceHolder) {
        Log.i(TAG, String.format("setSurfaceHolder: called on player with trackInfo [%s]", mCurrentTrack));
        // Null-checked because setSurfaceProvider can inject null.
        if (mSurfaceProvider != null) {
            mSurfaceProvider.setSurfaceHolder(surfaceHolder);
        }
    }

    /**
     * Passes the updated video surface to the internal player's dispatcher.
     *
     * @param surface the surface to pass
     */
    private void postSurfaceUpdate(@Nullable final Surface surface) {
        Log.i(TAG, String.format("postSurfaceUpdate: update to dispatcher [%s] for player with TrackInfo [%s]", mDispatcher, mCurrentTrack));
        mDispatcher.onSurfaceUpdated(surface);
    }

    /**
     * Allows injection of a different surfaceProvider.
     *
     * @param surfaceProvider to set
     */
    void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        // The injected provider's notifier is not wired here, so surface changes reach the
        // dispatcher only if the caller set that up.
        mSurfaceProvider = surfaceProvider;
    }

    /**
     * Attaches provided player error cache as a player listener
     *
     * @param playerErrorCache error cache to attach
     */
    public void attachPlayerErrorCache(PlayerErrorCache playerErrorCache) {
        // addListener may reject the cache, but the cache is still added to mErrorCaches below.
        // The contains check keeps it in that list once even if it is attached twice.
        addListener(playerErrorCache);

        if (!mErrorCaches.contains(playerErrorCache)) {
            mErrorCaches.add(playerErrorCache);
        }
    }

    /**
     * Update the error cache error reporter
     *
     * @param errorReporter current error reporter
     * @throws Exception thrown by an error cache when setting the reporter
     */
    public void setErrorReporter(MainPlayer.ErrorReporter errorReporter) throws Exception {
        // An exception from one cache stops the loop, so later caches keep their previous
        // reporter.
        for (ErrorCache errorCache : mErrorCaches) {
            errorCache.setReporter(errorReporter);
        }
    }

    /**
     * Releases all resources held by this object: error caches, attached listeners,
     * the surface holder and the dispatcher.
     */
    @Override
    public void release() {
        Log.d(TAG, String.format("release: player for TrackInfo [%s]", mCurrentTrack));

        // Caches and listeners are dropped first. The surface is cleared before the dispatcher is
        // released, so any surface update still reaches a live dispatcher. The wrapped player is
        // released last.
        mErrorCaches.clear();
        detachAllListeners();
        setSurfaceHolder(null);
        mDispatcher.release();
        super.release();
    }

    List<ErrorCache> getErrorCaches() {
        return mErrorCaches;
    }

    /**
     * Carries the rejected TrackInfo, which getStream returns.
     */
    public static class MediaUnsupportedException extends Exception {
        private final TrackInfo mTrackInfo;

        public MediaUnsupportedException(String message, TrackInfo trackInfo) {
            super(message);
            mTrackInfo = trackInfo;
        }

        public TrackInfo getStream() {
            return mTrackInfo;
        }
    }

    //----------------------------------
    // PrepareCallback interface definition
    //----------------------------------

    public interface PrepareCallback extends ErrorCache {
        /**
         * Because PrepareCallback extends ErrorCache, every non-null callback passed to prepare
         * also receives the error reporter.
         */
        void onPrepareError(TrackInfo trackInfo, final Exception e);

        void onPrepareSuccess(TrackInfo trackInfo);
    }
}
