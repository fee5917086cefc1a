/*
 * Adapts an ExoPlayer to the InternalPlayerDispatcher contract for audio-only tracks. Play, pause,
 * seek and position queries go straight to the player. prepare() turns an AudioPlayerTrackInfo
 * into a DataSource and then into TrackRenderers, which it hands to the caller's
 * RenderersPreparedCallback. STREAM and CID tracks get a single extractor-backed MediaCodec audio
 * renderer built synchronously; HLS is handed to HlsRendererBuilder, which reports back later
 * through a builder callback. Load errors go to whichever SampleSourceCallback is set when they
 * occur, and audio renderer events are logged and recorded as metrics. The nested factory holds
 * the context, content manager and metadata callback, so each dispatcher needs only a handler,
 * load policy and player.
 */
package com.amazon.alexamediaplayer.playback;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import com.amazon.alexamediaplayer.ILocalContentManager;
import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AudioPlayerTrackInfo;
import com.amazon.alexamediaplayer.exceptions.FetchException;
import com.amazon.alexamediaplayer.metadata.MetadataEncounteredCallback;
import com.amazon.alexamediaplayer.metrics.Metrics;
import com.amazon.alexamediaplayer.parser.StreamFormatType;
import com.amazon.alexamediaplayer.playback.datasource.AudioPlayerDataSourceFactory;
import com.amazon.alexamediaplayer.playback.datasource.DatasourceUtil;
import com.amazon.alexamediaplayer.playback.loadcontrol.LoadPolicyManager;
import com.amazon.alexamediaplayer.playback.loadcontrol.PlayerLoadControl;
import com.amazon.alexamediaplayer.playback.wholehomeaudio.WholeHomeAudioPlaybackDelegate;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.DummyTrackRenderer;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;

import java.io.IOException;
import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

/**
 * This provides a manner to dispatching functionality to ExoPlayer (or any of its inherits).
 * Normally, these functionality is for controlling ExoPlayer, LoadControl and data source
 * setup for the audio player.
 *
 */

public class AudioPlayerDispatcher implements InternalPlayerDispatcher {

    private final static String TAG = AMPLogger.tagForClass(AudioPlayerDispatcher.class);

    /**
     * The size of each buffer segment.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;

    /**
     * The number of buffer segments.
     */
    private static final int BUFFER_SEGMENT_COUNT = 64;

    /**
     * Held weakly so the dispatcher does not keep the Context reachable; every use calls get() and
     * treats null as the application going away.
     */
    final private WeakReference<Context> mContext;
    /**
     * Handler on which sample source, renderer and HLS builder events are delivered.
     */
    final private Handler mHandler;
    final private ExoPlayer mExoPlayer;
    final private ILocalContentManager mLocalContentManager;
    final private AudioPlayerDataSourceFactory mDataSourceFactory;

    /**
     * Callback handed to the data source factory for encountered metadata.
     */
    private final MetadataEncounteredCallback mMetadataEncounteredCallback;

    /**
     * Callback notified of load errors associated with a TrackInfo.
     */
    private SampleSourceCallback mSampleSourceCallback;

    /**
     * Shared by every PlayerLoadControl this dispatcher creates and by the HLS renderer builder.
     */
    private final LoadPolicyManager mLoadPolicyManager;

    public AudioPlayerDispatcher(Handler handler, Context context, ExoPlayer player,
            ILocalContentManager localContentManager,
            MetadataEncounteredCallback metadataEncounteredCallback, LoadPolicyManager load) {
        mExoPlayer = player;
        mContext = new WeakReference<>(context);
        mLocalContentManager = localContentManager;
        mMetadataEncounteredCallback = metadataEncounteredCallback;
        mHandler = handler;
        // The data source factory comes from the DatasourceUtil singleton rather than from the
        // constructor arguments.
        mDataSourceFactory = DatasourceUtil.getInstance().getAudioPlayerFactory();
        mLoadPolicyManager = load;
    }

    /**
     * Empty: audio renderers have no video surface to update.
     */
    @Override
    public void onSurfaceUpdated(@Nullable Surface surface) {
    }

    @Override
    public void play() {
        mExoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        mExoPlayer.setPlayWhenReady(false);
    }

    /**
     * isSkipSilence is ignored; the position goes to ExoPlayer unchanged.
     */
    @Override
    public void seekTo(long position, boolean isSkipSilence) {
        mExoPlayer.seekTo(position);
    }

    @Override
    public long getCurrentPosition() {
        return mExoPlayer.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return mExoPlayer.getBufferedPosition();
    }


    /**
     * Varargs let the single STREAM/CID renderer and the HLS renderer array share one path; a null
     * callback silently drops the renderers.
     */
    private void onRenderersReady(RenderersPreparedCallback callback, TrackRenderer ... renderers) {
        if (callback != null) {
            callback.onTrackRenderersPrepared(renderers);
        }
    }

    /**
     * Any TrackInfo that is not an AudioPlayerTrackInfo, including null (instanceof is false), is
     * rejected up front. The data source is resolved before any renderer work, and FetchException
     * from renderer setup is rewrapped so callers only see MediaUnsupportedException.
     */
    @Override
    public void prepare(TrackInfo trackInfo,
            RenderersPreparedCallback callback) throws InternalPlayer.MediaUnsupportedException {
        if (!(trackInfo instanceof AudioPlayerTrackInfo)) {
            throw new InternalPlayer.MediaUnsupportedException("Expected TrackInfo of type AudioPlayerTrackInfo",
                    trackInfo);
        }

        AudioPlayerTrackInfo audioPlayerTrackInfo = (AudioPlayerTrackInfo) trackInfo;
        DataSource ds = getDataSource(audioPlayerTrackInfo);
        try {
            setUpRenderers(audioPlayerTrackInfo, ds, callback);
        } catch (FetchException e) {
            throw new InternalPlayer.MediaUnsupportedException(e.getMessage(), trackInfo);
        }
    }

    private DataSource getDataSource(AudioPlayerTrackInfo trackInfo)
            throws InternalPlayer.MediaUnsupportedException {
        DataSource dataSource;
        try {
            // Whole-home-audio tracks ask the factory for a barge-in data source; all other tracks
            // get the regular one.
            boolean shouldPlayBargeIn
                    = WholeHomeAudioPlaybackDelegate.isWholeHomeAudioTrack(trackInfo);
            dataSource = getDataSourceForType(trackInfo.getTypedStream().getDataType(),
                    shouldPlayBargeIn);
        } catch (FetchException e){
            Log.w(TAG, String.format("getDataSource: Could not get DataSource for TrackInfo [%s], "
                    + "bail", trackInfo));
            throw new InternalPlayer.MediaUnsupportedException(e.getMessage(), trackInfo);
        }
        return dataSource;
    }

    private void setUpRenderers(final AudioPlayerTrackInfo trackInfo,
            DataSource ds, final RenderersPreparedCallback callback)
            throws InternalPlayer.MediaUnsupportedException, FetchException {
        TypedStream stream = trackInfo.getTypedStream();

        Log.d(TAG, String.format("setUpRenderers: Renderer strategy choice [%s] for TrackId [%s]",
                stream.getDataType(), trackInfo.getTrackId()));

        // If the context has been collected, setup returns without calling the callback, so the
        // caller receives neither renderers nor an error.
        final Context context = mContext.get();

        if (context == null) {
            Log.w(TAG, "Null context; is the application being terminated?");
            return;
        }

        // Used only by the HLS branch; STREAM and CID call onRenderersReady directly.
        RendererBuilder.RendererBuilderCallback rendererBuilderCallback = new
                RendererBuilder.RendererBuilderCallback() {
                    @Override
                    public void onRenderers(TrackRenderer[] renderers) {
                        // Replace missing renderers with dummies
                        for (int i = 0; i < renderers.length; ++i) {
                            // The builder may leave slots empty; each null slot is filled with a
                            // DummyTrackRenderer, so for example {audio, null} reaches the
                            // callback as {audio, dummy} with no null entries.
                            if (renderers[i] == null) {
                                renderers[i] = new DummyTrackRenderer();
                            }
                        }
                        onRenderersReady(callback, renderers);
                    }

                    @Override
                    public void onRenderersError(IOException e) {
                        // Builder failures are reported against this track through the callback's
                        // onPrepareError.
                        callback.onPrepareError(trackInfo, e);
                    }
                };

        switch (stream.getDataType()) {
            // The stream URL is parsed into a Uri, and the renderer is built and delivered before
            // prepare() returns.
            case STREAM: {
                createRenderer(ds, stream.getStreamUrl(), callback, trackInfo);
                break;
            }
            // Asynchronous: renderers arrive later through rendererBuilderCallback, so prepare()
            // returns before the callback runs.
            case HLS: {
                String userAgent = AMPUserAgent.get();
                String srcUrl = stream.getStreamUrl();

                RendererBuilder rb = new HlsRendererBuilder(userAgent, srcUrl);
                rb.buildRenderers(mHandler, rendererBuilderCallback, context,
                        mExoPlayer, mLoadPolicyManager);

                break;
            }
            // Here the stream URL is a content id that the local content manager resolves to a
            // Uri; an IllegalArgumentException from resolution is reported as an invalid CID.
            case CID: {
                try {
                    if (mLocalContentManager == null) {
                        throw new InternalPlayer.MediaUnsupportedException("No LocalContentManager provided.",
                                trackInfo);
                    }
                    Uri buffUri = mLocalContentManager.getUri(stream.getStreamUrl());
                    createRenderer(ds, buffUri, callback, trackInfo);
                } catch (IllegalArgumentException IAE) {
                    throw new InternalPlayer.MediaUnsupportedException("Invalid CID passed to stream", trackInfo);
                }
                break;
            }
            // Any other StreamFormatType fails preparation, and the type name is included in the
            // message.
            default: {
                throw new InternalPlayer.MediaUnsupportedException(
                        "Setting up renderers for an unknown media type: " + stream.getDataType(),
                        trackInfo);
            }
        }
    }

    private void createRenderer(DataSource ds, String streamURL,
            final RenderersPreparedCallback callback, final AudioPlayerTrackInfo trackInfo) {
        Uri media = Uri.parse(streamURL);
        createRenderer(ds, media, callback, trackInfo);
    }

    private void createRenderer(DataSource ds, Uri uri,
            final RenderersPreparedCallback callback, final AudioPlayerTrackInfo trackInfo) {
        // Each renderer gets its own PlayerLoadControl over a fresh DefaultLoadControl whose
        // allocator hands out BUFFER_SEGMENT_SIZE (64 KiB) segments.
        PlayerLoadControl loadControl =
                new PlayerLoadControl(mExoPlayer, new DefaultLoadControl(
                        new DefaultAllocator(BUFFER_SEGMENT_SIZE)), mLoadPolicyManager);

        ExtractorSampleSource.EventListener extractorListener
                = new ExtractorSampleSource.EventListener() {
            // Counts load errors for this sample source only and feeds just the log line; the
            // pre-increment makes the first error log as 1.
            private int mCount = 0;

            @Override
            public void onLoadError(int sourceId, IOException ioe) {
                Log.i(TAG,
                        String.format("Got a loader error for track id: [%s]. loader error count "
                                + "[%d]", trackInfo.getTrackId(), ++mCount), ioe);
                // The field is read at error time, so a callback set after the renderer was built
                // still receives errors; while it is null, errors are only logged.
                if (mSampleSourceCallback != null) {
                    mSampleSourceCallback.onLoadError(trackInfo, ioe);
                }
            }
        };

        ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, ds, loadControl,
                null, 4194304, 0, mHandler,
                extractorListener, 1);

        // One audio renderer: the decoder is chosen by AndroidMediaCodecSelector and its events
        // are posted on mHandler to the metrics listener.
        final TrackRenderer codecAudioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
                AndroidMediaCodecSelector.get(), mHandler, createCodecAudioTrackRendererEventListener());
        onRenderersReady(callback, codecAudioRenderer);
    }

    /**
     * Returns null when the context is gone; otherwise the factory picks the implementation from
     * the stream type and the barge-in flag.
     */
    private DataSource getDataSourceForType(StreamFormatType type, boolean isBargeIn) {
        final Context context = mContext.get();
        if (context == null) {
            Log.w(TAG, "Null context; is the application being terminated?");
            return null;
        }

        return mDataSourceFactory.createDataSource(context, type, isBargeIn,
                mMetadataEncounteredCallback);
    }

    /**
     * Empty: this dispatcher releases nothing itself.
     */
    @Override
    public void release() {
    }

    @Override
    public void setSampleSourceCallback(SampleSourceCallback cb) {
        // Replaces any earlier callback; every extractor listener reads this field when an error
        // arrives, including listeners created before the change.
        mSampleSourceCallback = cb;
    }

    /**
     * Creates a {@link MediaCodecAudioTrackRenderer.EventListener} that logs events from the
     * audio track renderer and records error metrics.
     *
     * @return The {@link MediaCodecAudioTrackRenderer.EventListener}.
     */
    static MediaCodecAudioTrackRenderer.EventListener createCodecAudioTrackRendererEventListener() {
        MediaCodecAudioTrackRenderer.EventListener l =
                new MediaCodecAudioTrackRenderer.EventListener() {
                    @Override
                    public void onAudioTrackInitializationError
                            (AudioTrack.InitializationException e) {
                        Log.e(TAG, "onAudioTrackInitializationError: " + e.getMessage(), e);

                        // Initialization, write and crypto errors record a plain occurrence, while
                        // decoder initialization uses a count metric instead.
                        Metrics.getMetricsManager().recordOccurrence(
                                Metrics.AMPErrorMetric.TRACK_RENDERER_INIT_ERROR);
                    }

                    @Override
                    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
                        Log.e(TAG, "onAudioTrackWriteError: " + e.getMessage(), e);

                        Metrics.getMetricsManager().recordOccurrence(
                                Metrics.AMPErrorMetric.TRACK_RENDERER_WRITE_ERROR);
                    }

                    @Override
                    public void onCryptoError(MediaCodec.CryptoException e) {
                        Log.e(TAG, "onCryptoError: " + e.getMessage(), e);

                        Metrics.getMetricsManager().recordOccurrence(
                                Metrics.AMPErrorMetric.TRACK_RENDERER_CRYPTO_ERROR);
                    }

                    @Override
                    public void onDecoderInitializationError(
                            MediaCodecTrackRenderer.DecoderInitializationException e) {
                        Log.e(TAG, "onDecoderInitializationError: " + e.getMessage(), e);

                        // Decoder initialization failure records 1.0 and success (below) records
                        // 0.0 on the same metric, so every initialization attempt contributes a
                        // sample.
                        Metrics.getMetricsManager().recordCount(
                                Metrics.AMPErrorMetric.TRACK_RENDERER_DECODE_ERROR, 1.0);
                    }

                    @Override
                    public void onDecoderInitialized(String decoderName,
                            long initializedTimestampMs,
                            long initializationDurationMs) {
                        Log.d(TAG, "onDecoderInitialized: " + decoderName);

                        Metrics.getMetricsManager().recordCount(
                                Metrics.AMPErrorMetric.TRACK_RENDERER_DECODE_ERROR, 0.0);
                    }

                    @Override
                    public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs,
                            long elapsedSinceLastFeedMs) {
                        // Underruns are only logged at verbose level and record no metric.
                        Log.v(TAG, "onAudioTrackUnderrun. time elapsed since last feed"
                                + " ms: " + elapsedSinceLastFeedMs);
                    }
                };
        return l;
    }

    /**
     * Unlike the dispatcher, the factory holds the Context strongly; each dispatcher it creates
     * wraps it in its own WeakReference.
     */
    public static class AudioPlayerDispatcherFactory implements InternalPlayerDispatcherFactory {
        private final Context mContext;
        private final ILocalContentManager mLocalContentManager;
        private final MetadataEncounteredCallback mMetadataEncounteredCallback;


        /**
         * Public constructor for the dispatcher factory
         * @param context the android context
         * @param localContentManager the app's {@link ILocalContentManager} implementation
         * @param metadataEncounteredCallback the metadata callback for observers
         */
        public AudioPlayerDispatcherFactory(Context context,
                ILocalContentManager localContentManager,
                MetadataEncounteredCallback metadataEncounteredCallback) {
            mContext = context;
            mLocalContentManager = localContentManager;
            mMetadataEncounteredCallback = metadataEncounteredCallback;
        }

        @Override
        public AudioPlayerDispatcher create(Handler handler, LoadPolicyManager loadPolicyManager,
                ExoPlayer exoPlayer) {
            // A new dispatcher is built on every call; only the handler, load policy and player
            // vary between them.
            return new AudioPlayerDispatcher(handler, mContext, exoPlayer, mLocalContentManager,
                    mMetadataEncounteredCallback, loadPolicyManager);
        }
    }
}
