/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), an old media engine that no registry serves. A renderer
 * here decodes nothing and makes no sound: it reads its source, times MPEG audio frames, and the player moves
 * through the engine's states in real time, so the code around it runs.
 */
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

import java.io.IOException;

/**
 * Renders an audio track: here, times the MPEG audio frames of its source.
 */
public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    private static final int[][] BITRATES_KBPS = {
            // MPEG-1 Layer III
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            // MPEG-2 and 2.5 Layer III
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    private static final int[] SAMPLE_RATES_MPEG1 = {44100, 48000, 32000};

    private final ExtractorSampleSource mSource;

    public MediaCodecAudioTrackRenderer(ExtractorSampleSource source, MediaCodecSelector mediaCodecSelector) {
        mSource = source;
    }

    public MediaCodecAudioTrackRenderer(ExtractorSampleSource source, MediaCodecSelector mediaCodecSelector,
            android.os.Handler eventHandler, EventListener eventListener) {
        this(source, mediaCodecSelector);
    }

    @Override
    protected long prepare() throws IOException {
        return durationUs(mSource.readAll());
    }

    /**
     * Sums the durations of the MPEG audio Layer III frames, from the first frame on.
     */
    static long durationUs(byte[] data) {
        long durationUs = 0;
        int offset = 0;
        while (offset + 4 <= data.length) {
            int b1 = data[offset + 1] & 0xff;
            int b2 = data[offset + 2] & 0xff;
            boolean sync = (data[offset] & 0xff) == 0xff && (b1 & 0xe0) == 0xe0;
            int version = (b1 >> 3) & 3; // 3: MPEG-1, 2: MPEG-2, 0: MPEG-2.5
            int layer = (b1 >> 1) & 3; // 1: Layer III
            int bitrateIndex = b2 >> 4;
            int sampleRateIndex = (b2 >> 2) & 3;
            if (!sync || version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || sampleRateIndex == 3) {
                if (durationUs > 0) {
                    break;
                }
                offset++;
                continue;
            }
            boolean mpeg1 = version == 3;
            int sampleRate = SAMPLE_RATES_MPEG1[sampleRateIndex] / (mpeg1 ? 1 : version == 2 ? 2 : 4);
            int bitrate = BITRATES_KBPS[mpeg1 ? 0 : 1][bitrateIndex] * 1000;
            int samplesPerFrame = mpeg1 ? 1152 : 576;
            int frameSize = samplesPerFrame / 8 * bitrate / sampleRate + ((b2 >> 1) & 1);
            durationUs += samplesPerFrame * 1000000L / sampleRate;
            offset += frameSize;
        }
        return durationUs;
    }

    public interface EventListener {
        void onAudioTrackInitializationError(com.google.android.exoplayer.audio.AudioTrack.InitializationException e);

        void onAudioTrackWriteError(com.google.android.exoplayer.audio.AudioTrack.WriteException e);

        void onCryptoError(android.media.MediaCodec.CryptoException e);

        void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e);

        void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);

        void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
    }

    public static final class SyncParams {
        private final int mPlayerVersion;
        private final long mPositionMs;
        private final long mCommonTimeNs;

        public SyncParams(int playerVersion, long positionMs, long commonTimeNs) {
            mPlayerVersion = playerVersion;
            mPositionMs = positionMs;
            mCommonTimeNs = commonTimeNs;
        }

        public long getPositionMs() {
            return mPositionMs;
        }

        public long getCommonTimeNs() {
            return mCommonTimeNs;
        }
    }
}
