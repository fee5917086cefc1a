/*
 * Turns track and player state changes into two timers. A FINISHED track starts an
 * auto-progression latency timer; BUFFERING during that progression starts a buffering timer;
 * PLAYING stops whichever timers are running; player IDLE removes them instead. Both metric keys
 * are built from the track's device interface name and passed through
 * WHAMetricTransformer.transformIfWHA. The two boolean flags record which timers are live, so stop
 * and remove are only called for timers that were started.
 */
package com.amazon.alexamediaplayer.playback;

import com.amazon.alexamediaplayer.PlayerState;
import com.amazon.alexamediaplayer.PlayerStateChangeListener;
import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.TrackStateChangeListener;
import com.amazon.alexamediaplayer.api.DeviceInterface;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AbstractAudioPlayerListener;
import com.amazon.alexamediaplayer.metrics.IMetricsManager;
import com.amazon.alexamediaplayer.metrics.Metrics;
import com.amazon.alexamediaplayer.metrics.WHAMetricTransformer;
import com.amazon.alexamediaplayer.util.AMPLogger;

/**
 * Transforms track and player state changes into auto progression latency and
 * buffering duration metrics.
 */
public class AutoTrackProgressionMetric extends AbstractAudioPlayerListener
        implements PlayerStateChangeListener, TrackStateChangeListener {

    private static final String TAG = AMPLogger.tagForClass(AutoTrackProgressionMetric.class);
    private static final String METRIC_PREFIX = "AutoProgressionLatency_";
    private static final String BUFFERING_TAG = "BufferingDuration_";
    /**
     * Fixed when the class loads, from MainPlayer.PREBUFF, so every key built here gets the same
     * suffix.
     */
    private static final String PREBUFFER_TAG = MainPlayer.PREBUFF ? "_PreBuffering" : "";

    private final IMetricsManager mMetricsManager;
    private final WHAMetricTransformer mMetricTransformer;

    /**
     * Keeps the exact metric objects that were started, so the later stop or remove uses the same
     * instance; they are only meaningful while mInProgression or mBuffering is set.
     */
    private IMetricsManager.Metric mTotalProgressionMetric;
    private IMetricsManager.Metric mBufferingDurationMetric;

    private boolean mInProgression = false;
    private boolean mBuffering = false;

    public AutoTrackProgressionMetric() {
        this(Metrics.getMetricsManager(), WHAMetricTransformer.get());
    }

    /**
     * Package private constructor with injected dependencies
     */
    AutoTrackProgressionMetric(IMetricsManager metricsManager,
            WHAMetricTransformer metricTransformer) {
        mMetricsManager = metricsManager;
        mMetricTransformer = metricTransformer;
    }

    @Override
    public void onTrackStateChange(TrackState state, TrackState previousState, StateBag bag) {
        switch (state) {
            // The bag's track info is treated as the next track. A second FINISHED before PLAYING
            // replaces the stored metric, so only the latest one is stopped later.
            case FINISHED:
                mInProgression = true;
                TrackInfo nextTrackInfo = bag.getTrackInfo();
                mTotalProgressionMetric = mMetricTransformer.transformIfWHA(
                        new AutoProgressionMetric(nextTrackInfo.getDeviceInterface()),
                        nextTrackInfo);
                mMetricsManager.startTimer(mTotalProgressionMetric);
                break;
            case BUFFERING:
                // Buffering outside a progression, such as a mid-track rebuffer, starts no timer.
                if (mInProgression) {
                    // buffering during track transitions
                    mBuffering = true;
                    TrackInfo trackInfo = bag.getTrackInfo();
                    mBufferingDurationMetric = mMetricTransformer.transformIfWHA(
                            new TrackProgressionBufferingMetric(trackInfo.getDeviceInterface()),
                            trackInfo);
                    mMetricsManager.startTimer(mBufferingDurationMetric);
                }
                break;
            case PLAYING:
                // Reaching PLAYING ends the progression: the total timer is stopped first, then
                // the buffering timer if one was started.
                if (mInProgression) {
                    // next track starts playing, progression is complete
                    mMetricsManager.stopTimer(mTotalProgressionMetric);
                    mInProgression = false;
                }
                if (mBuffering) {
                    // provided buffering occured, we are no longer buffering
                    mMetricsManager.stopTimer(mBufferingDurationMetric);
                    mBuffering = false;
                }
                break;
            default:
        }
    }

    @Override
    public void onPlayerStateChanged(PlayerState state, PlayerState previousState, StateBag bag) {
        switch (state) {
            // Going IDLE uses removeTimer rather than stopTimer, so an interrupted progression or
            // buffer never reaches stopTimer; both flags are cleared so a later PLAYING does not
            // touch these timers.
            case IDLE:
                if (mInProgression) {
                    // player went idle while in progression
                    mMetricsManager.removeTimer(mTotalProgressionMetric);
                    mInProgression = false;
                }
                if (mBuffering) {
                    // player went idle while buffering
                    mMetricsManager.removeTimer(mBufferingDurationMetric);
                    mBuffering = false;
                }
                break;
            default:
        }
    }

    /**
     * Metric for the latency of a track auto progression
     */
    static class AutoProgressionMetric implements IMetricsManager.Metric {
        private final String mKey;

        AutoProgressionMetric(DeviceInterface deviceInterface) {
            // For a device interface named N, the key is AutoProgressionLatency_N, or
            // AutoProgressionLatency_N_PreBuffering when prebuffering is enabled.
            this.mKey = METRIC_PREFIX + deviceInterface.getName() + PREBUFFER_TAG;
        }

        public String getKey() {
            return mKey;
        }
    }

    /**
     * Metric for buffering during a track auto progression
     */
    static class TrackProgressionBufferingMetric implements IMetricsManager.Metric {
        private final String mKey;

        TrackProgressionBufferingMetric(DeviceInterface deviceInterface) {
            // Shares the latency prefix, giving AutoProgressionLatency_BufferingDuration_N with
            // the same optional _PreBuffering suffix.
            this.mKey = METRIC_PREFIX + BUFFERING_TAG + deviceInterface.getName() + PREBUFFER_TAG;
        }

        public String getKey() {
            return mKey;
        }
    }
}
