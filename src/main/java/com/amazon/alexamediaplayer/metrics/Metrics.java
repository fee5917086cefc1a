package com.amazon.alexamediaplayer.metrics;

import com.amazon.alexamediaplayer.MetricsManagerProvider;
import com.amazon.alexamediaplayer.api.playback.PlaybackErrorTypes;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Holds the process-wide metrics manager and the enums of metric keys.
 */
public class Metrics {
    private static IMetricsManager sMetricsManager;

    /**
     * Returns a new manager on each call and leaves the shared one unchanged.
     */
    public static IMetricsManager buildMetricsManager(List<IMetricsReporter> reporters) {
        return new MetricsManager(reporters);
    }

    /**
     * Creates a default manager on first use if none was provided. Synchronized so concurrent
     * first calls get the same instance.
     */
    public static synchronized IMetricsManager getMetricsManager() {
        if (sMetricsManager == null) {
            sMetricsManager = new MetricsManager();
        }
        return sMetricsManager;
    }

    /**
     * Replaces the shared manager. Code that already fetched one, such as TrackMetricFactory's
     * static field, keeps the instance it fetched.
     */
    public static synchronized void provideMetricsManager(MetricsManagerProvider metricsManagerProvider) {
        setMetricsManager(metricsManagerProvider.getMetricsManager());
    }

    private static synchronized void setMetricsManager(IMetricsManager metricsManager) {
        sMetricsManager = metricsManager;
    }

    /**
     * The key is built once from the error description, e.g. "Timeout" gives "MediaError_Timeout".
     */
    public static class MediaError implements IMetricsManager.Metric {
        private final String mDesc;

        public MediaError(final PlaybackErrorTypes audioError) {
            this.mDesc = String.format("MediaError_%s",
                    audioError.getDescription());
        }

        @Override
        public String getKey() {
            return this.mDesc;
        }
    }

    /**
     * An enum of metrics that can be emitted to indicate HTTP connection information.
     */
    public enum HttpMetric implements IMetricsManager.Metric {
        /** Emit count - # of connections successfully opened*/
        HTTP_CONNECTION_OPEN("httpConnection.Open"),
        /** Emit count - # of connections not successfully opened */
        HTTP_CONNECTION_FAILED("httpConnection.Failed"),
        /** Emit latency - time to perform request */
        REQUEST_TIME("httpConnection.requestTime"),
        /** Emit count - # connectionPool hits out of all connections */
        CONNECTION_POOL_HIT("httpConnection.poolHit"),
        /** Emit count - # connectionPool misses out of all connections */
        @Deprecated
        CONNECTION_POOL_MISS("httpConnection.poolMiss"),
        /**
         * The lone semicolon ends the constant list, so a trailing comma after the last constant
         * stays valid.
         */
        ;

        private final String mStrName;

        HttpMetric(final String strName) {
            this.mStrName = strName;
        }

        /**
         * This string is the name reporters emit, so renaming it changes the recorded metric.
         */
        @Nonnull
        public String getKey() {
            return this.mStrName;
        }

        /**
         * Returns the key so the constant prints as its metric name in logs and string
         * concatenation.
         */
        public String toString() {
            return getKey();
        }

    }
    /**
     * An enum of metrics that can be emitted with labels.
     */
    public enum AMPMetric implements IMetricsManager.Metric {
        /**
         * Time till TrackRenderer acknowledges decoder initialization
         */
        TRACK_RENDERER_DECODE_INIT("onDecoderInitialized"),

        /**
         * AudioPlaylist.determineDataType
         */
        AUDIO_PLAYLIST_DETERMINE_DATA_TYPE("AudioPlaylist.determineDataType"),

        /**
         * parsePlaylistInternal
         */
        PLAYLIST_PARSE_INTERNAL("parsePlaylistInternal"),

        /**
         * Latency until the main player becomes ready
         */
        MAIN_PLAYER_STATECHANGE_READY("MainPlayer.onStateChanged.Ready"),

        /**
         * Number of times the player is prepared again
         */
        MAIN_PLAYER_REPREPARING_PLAYER("MainPlayer.rePrepare"),

        /**
         * Number of times an unprepared player is received
         */
        MAIN_PLAYER_UNPREPARED_PLAYER_RECEIVED("MainPlayer.unpreparedPlayerReceived"),

        /**
         * Number of times the player state mismatch was discovered
         */
        MAIN_PLAYER_THREAD_PLAYER_STATE_MISMATCH("MainPlayerThread.playerStateMismatch"),

        /**
         * Number of times the main player reported a buffer underrun
         */
        MAIN_PLAYER_BUFFER_UNDERRUN("MainPlayer.bufferUnderrun"),

        /**
         * Time until unfiltered metadata is received for a track
         */
        METADATA_UNFILTERED_ENCOUNTERED("UnfilteredMetadataEncountered"),

        /**
         * Time until filtered metadata is received for a track
         */
        METADATA_FILTERED_ENCOUNTERED("FilteredMetadataEncountered"),

        /**
         * Number of tracks played
         */
        @Deprecated
        TRACK_PLAYED_COUNT("TrackPlayedCount"),

        /**
         * Emit count - received PlaybackBufferUnderrun -> increment count
         */
        @Deprecated
        PLAYBACK_BUFFER_UNDERRUN("PlaybackBufferUnderrun"),

        /**
         * Emit latency - duration of a playback buffer underrun
         */
        @Deprecated
        PLAYBACK_BUFFER_UNDERRUN_DURATION("PlaybackBufferUnderrunDuration"),

        /**
         * Time from when directive received to when player is first in ready state
         */
        HANDLE_PLAY_COMMAND_TO_READY("directiveReceiveToReadyToPlay"),

        /**
         * Time from when directive received to when first playing state is reached
         */
        HANDLE_PLAY_COMMAND_TO_PLAYING("directiveReceiveToPlaying"),

        /**
         * Time from when a stop is requested to when playback actually stops
         */
        STOP_TO_PLAYBACK_STOPPED("stopRequestToStopped"),

        /**
         * Spotify WHA playback received an unrecognized input format
         */
        SPOTIFY_WHA_UNRECOGNIZED_INPUT_FORMAT("SpotifyWHAUnrecognizedInputFormat");

        /**
         * Several deprecated keys here equal TrackMetricFactory prefixes ("TrackPlayedCount",
         * "PlaybackBufferUnderrun", "PlaybackBufferUnderrunDuration"), so both record under the
         * same unqualified name.
         */
        private final String mStrName;

        AMPMetric(final String strName) {
            this.mStrName = strName;
        }

        @Nonnull
        public String getKey() {
            return this.mStrName;
        }

        public String toString() {
            return getKey();
        }
    }

    /**
     * An enum of metrics tracking errors during playback.
     */
    public enum AMPErrorMetric implements IMetricsManager.Metric {
        /**
         * Error initializing audio track
         */
        TRACK_RENDERER_INIT_ERROR("onAudioTrackInitializationError"),

        /**
         * Error writing to audio track
         */
        TRACK_RENDERER_WRITE_ERROR("onAudioTrackWriteError"),

        /**
         * Error initializing decoder
         */
        TRACK_RENDERER_DECODE_ERROR("onDecodeInitializationError"),

        /**
         * Crypto error
         */
        TRACK_RENDERER_CRYPTO_ERROR("onCryptoError");

        private final String mStrName;

        AMPErrorMetric(final String strName) {
            this.mStrName = strName;
        }

        @Nonnull
        public String getKey() {
            return this.mStrName;
        }

        public String toString() {
            return getKey();
        }
    }

    /**
     * FUTURE_TRACK_LOAD_ERROR uses the same key as TrackMetricFactory.FUTURE_TRACK_LOAD_ERROR. Any
     * of these metrics can be given the "_WHA" suffix by WHADecoratedMetric.
     */
    public enum SampleSourceLoadErrorMetric implements IMetricsManager.Metric {
        /**
         * Error Loading WHA stream
         */
        WHA_LOAD_ERROR("WhaLoadError"),

        /**
         * Default source Load Error
         */
        @Deprecated
        DEFAULT_LOAD_ERROR("DefaultLoadError"),

        /**
         * Future track load error
         */
        @Deprecated
        FUTURE_TRACK_LOAD_ERROR("FutureTrackLoadError");

        private final String mStrName;

        SampleSourceLoadErrorMetric(final String strName) {
            this.mStrName = strName;
        }

        @Nonnull
        public String getKey() {
            return this.mStrName;
        }

        public String toString() {
            return getKey();
        }
    }
}
