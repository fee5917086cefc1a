package com.amazon.alexamediaplayer.metrics;

import android.util.Log;

import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.api.DeviceInterface;
import com.amazon.alexamediaplayer.avscomponent.mediaplayer.MediaPlayerTrackInfo;
import com.amazon.alexamediaplayer.playback.wholehomeaudio.WholeHomeAudioPlaybackDelegate;
import com.amazon.alexamediaplayer.spotify.SpotifyWhaTrackInfo;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Each constant is a key prefix. Unqualified metrics use the prefix alone. Qualified ones append
 * the device interface name and an optional suffix.
 */
public enum TrackMetricFactory {
    /**
     * Number of tracks played.
     */
    TRACK_PLAYED_COUNT("TrackPlayedCount"),

    /**
     * Time a track spends on the queue.
     */
    TRACK_TIME_ON_QUEUE("TrackTimeOnQueue"),

    /**
     * The buffered position of a newly added track when buffering is finished.
     */
    INITIAL_BUFFERED_POSITION("InitialBufferedPosition"),

    /**
     * The total latency between when a track finishes playing and when autoprogression finishes preparing the next
     * track.
     */
    AUTOPROGRESSION_TOTAL_LATENCY("AutoProgressionLatency"),

    /**
     * The duration of just the autoprogression buffering (remaining latency counted towards
     * {@link #AUTOPROGRESSION_TOTAL_LATENCY} is attributed to the platform).
     */
    AUTOPROGRESSION_BUFFERING_DURATION("AutoProgressionLatency_BufferingDuration"),

    /**
     * The total latency between a next action and when the next track is done preparing.
     */
    NEXT_ACTION_TOTAL_LATENCY("NextActionProgressionLatency"),

    /**
     * The duration of just the buffering attributed to a next action (remaining latency counted towards
     * {@link #NEXT_ACTION_TOTAL_LATENCY} is attributed to the platform).
     */
    NEXT_ACTION_BUFFERING_DURATION("NextActionProgressionLatency_BufferingDuration"),

    /**
     * Received PlaybackBufferUnderrun -> increment count by 1
     */
    PLAYBACK_UNDERRUN_COUNT("PlaybackBufferUnderrun"),

    /**
     * Duration of a playback buffer underrun
     */
    PLAYBACK_UNDERRUN_DURATION("PlaybackBufferUnderrunDuration"),

    /**
     * A non-fatal error occurred preparing a track.
     */
    TRACK_PREPARE_ERROR("TrackPrepareError"),

    /**
     * A fatal error occurred on the first track.
     */
    FIRST_TRACK_FATAL("FirstTrackFatalError"),

    /**
     * A fatal error occurred during track progression.
     */
    TRACK_PROGRESSION_FATAL("TrackProgressionFatalError"),

    /**
     * A fatal error occurred during playback.
     */
    MID_PLAYBACK_FATAL("PlaybackFatalError"),

    /**
     * An error occurred loading the current track.
     */
    CURRENT_TRACK_LOAD_ERROR("CurrentTrackLoadError"),

    /**
     * An error occurred loading a future track.
     */
    FUTURE_TRACK_LOAD_ERROR("FutureTrackLoadError"),

    /**
     * Time from when directive received to when first playing state is reached, for a new queue
     */
    HANDLE_REPLACE_ALL_NEW_QUEUE("directiveReceiveToPlaying.newQueue"),

    /**
     * Time from when directive received to when first playing state is reached, when already in the queue
     */
    HANDLE_REPLACE_ALL_ALREADY_ENQUEUED("directiveReceiveToPlaying.alreadyInQueue");

    private static final String TAG = AMPLogger.tagForClass(TrackMetricFactory.class);
    /**
     * Fetched once at class initialization, so a later Metrics.provideMetricsManager() does not
     * reach this field. Only setTestMetricsManager() replaces it.
     */
    private static IMetricsManager mMetricsManager = Metrics.getMetricsManager();
    /**
     * skipNulls makes a null suffix drop out instead of throwing. "TrackPlayedCount" gives
     * "TrackPlayedCount_AudioPlayer" or "TrackPlayedCount_AudioPlayer_WHA".
     */
    private static final Joiner mJoiner = Joiner.on('_').skipNulls();

    private final String mKeyPrefix;

    TrackMetricFactory(final String keyPrefix) {
        mKeyPrefix = keyPrefix;
    }

    /**
     * Creates a new metric that does not include any dimensions for the provided {@link TrackInfo}.
     *
     * @return Unqualified metric
     */
    public IMetricsManager.Metric createUnqualified() {
        return createNewMetric(mKeyPrefix);
    }

    /**
     * Convenience method to create a new metric and increment the count by 1.  Does not include any dimension for the
     * provided {@link TrackInfo}.
     *
     * @return this factory, for chaining
     */
    public TrackMetricFactory recordUnqualifiedOccurrence() {
        // Same as recordUnqualifiedCount(1).
        return recordUnqualifiedCount(1);
    }

    /**
     * Creates a new metric and increments it by the provided count.  Does not include any dimensions for the provided
     * {@link TrackInfo}.
     *
     * @return this factory, for chaining
     */
    public TrackMetricFactory recordUnqualifiedCount(final double count) {
        mMetricsManager.recordCount(createUnqualified(), count);

        return this;
    }

    /**
     * Creates a new unqualified metric and records the provided time.
     *
     * @param duration duration to record
     * @return this factory, for chaining
     */
    public TrackMetricFactory recordUnqualifiedTimerEvent(final long duration) {
        mMetricsManager.recordTimerEvent(createUnqualified(), duration);

        return this;
    }

    /**
     * Creates a new qualified metric that includes dimensions for the provided {@link TrackInfo}.
     *
     * @param trackInfo track info to qualify with
     * @return Qualified metric
     */
    public IMetricsManager.Metric createQualified(@Nonnull final TrackInfo trackInfo) {
        // Throws NullPointerException on a null trackInfo before any key is built.
        Preconditions.checkNotNull(trackInfo);
        return createNewMetric(createKey(trackInfo));
    }

    /**
     * Convenience method to create a new qualified metric and increment the count by 1.  Includes dimensions for the
     * provided {@link TrackInfo}.
     *
     * @param trackInfo trackInfo to qualify with
     * @return this factory, for chaining
     */
    public TrackMetricFactory recordQualifiedOccurrence(@Nonnull final TrackInfo trackInfo) {
        return recordQualifiedCount(trackInfo, 1);
    }

    /**
     * Creates a qualified metric with {@link TrackInfo} dimensions and increments it by the provided count.
     *
     * @param trackInfo trackInfo to qualify with
     * @param count     count to record
     * @return this factory, for chaining
     */
    public TrackMetricFactory recordQualifiedCount(@Nonnull final TrackInfo trackInfo, final double count) {
        Preconditions.checkNotNull(trackInfo);
        mMetricsManager.recordCount(createQualified(trackInfo), count);

        return this;
    }

    /**
     * Creates a qualified metric with {@link TrackInfo} dimensions and records the provided duration.
     *
     * @param duration duration to record
     * @param trackInfo trackInfo to qualify with
     * @return this factory, for chaining
     */
    public TrackMetricFactory recordQualifiedTimerEvent(final long duration, @Nonnull final TrackInfo trackInfo) {
        Preconditions.checkNotNull(trackInfo);
        mMetricsManager.recordTimerEvent(createQualified(trackInfo), duration);

        return this;
    }

    private String createKey(@Nonnull final TrackInfo trackInfo) {
        // Prefix, interface name and suffix joined with '_'. The suffix is omitted when null.
        return mJoiner.join(mKeyPrefix, trackInfo.getDeviceInterface().getName(), getOptionsSuffix(trackInfo));
    }

    private static String getOptionsSuffix(@Nonnull final TrackInfo trackInfo) {
        Preconditions.checkNotNull(trackInfo);

        String suffix = null;

        final DeviceInterface deviceInterface = trackInfo.getDeviceInterface();

        if(deviceInterface != null) {
            // Matches exact interface names. Any other name gets no suffix.
            switch (trackInfo.getDeviceInterface().getName()) {
                case "MediaPlayer":
                    //noinspection ConstantConditions
                    suffix = ((MediaPlayerTrackInfo) trackInfo).getContentType().toString();
                    break;
                case "AudioPlayer":
                    // AudioPlayer tracks get a suffix only when they are Whole Home Audio tracks.
                    if (WholeHomeAudioPlaybackDelegate.isWholeHomeAudioTrack(trackInfo)) {
                        suffix = "WHA";
                    }
                    break;
                case "Spotify":
                    if (trackInfo instanceof SpotifyWhaTrackInfo) {
                        suffix = "WHA";
                    }
                    break;
                // An unknown interface is logged and gets no suffix. The key is still built.
                default:
                    Log.e(TAG, "getOptionsSuffix called for unknown device interface type");
                    break;
            }
        } else{
            Log.e(TAG, "getOptionsSuffix called for unknown device interface type");
        }

        return suffix;
    }

    /**
     * Creates a new object per call with identity equality. toString() returns the key for
     * logging.
     */
    private static IMetricsManager.Metric createNewMetric(final String key) {
        return new IMetricsManager.Metric() {
            @Nonnull
            @Override
            public String getKey() {
                return key;
            }

            @Nonnull
            @Override
            public String toString() {
                return key;
            }
        };
    }

    /**
     * The field is static, so this replaces the manager for every constant.
     */
    static void setTestMetricsManager(IMetricsManager metricsManager) {
        mMetricsManager = metricsManager;
    }
}
