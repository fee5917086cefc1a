/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android.audio;

import android.content.Context;
import android.media.AudioRecord;

import com.amazon.blueshift.bluefront.android.vad.config.DnnVADConfig;

import com.amazon.blueshift.bluefront.android.audio.encoder.AudioEncoderException;
import com.amazon.blueshift.bluefront.android.audio.encoder.L16PcmEncoder;

/**
 * Turns 16 kHz samples into speech events: each buffer is encoded and handed on with its level;
 * speech starts when the level passes a threshold, and ends after a stretch of silence. No speech
 * in time, or speech for too long, ends the recording too.
 */
public class AudioRecorder {

    static final int SAMPLE_RATE_HZ = 16000;
    static final int FRAME_SAMPLES = 160;
    static final float SPEECH_THRESHOLD_DB = 45f;

    private final L16PcmEncoder mEncoder;
    private final AudioTimeouts mTimeouts;
    private final AudioRecord mAudioRecord;
    private AudioSourceListener mListener;
    private long mSamples;
    private long mSpeechStartSample = -1;
    private long mLastSpeechSample;
    private volatile boolean mFinished;

    protected AudioRecorder(L16PcmEncoder encoder, AudioTimeouts timeouts, AudioRecord audioRecord) {
        mEncoder = encoder;
        mTimeouts = timeouts;
        mAudioRecord = audioRecord;
    }

    public void setAudioSourceListener(AudioSourceListener listener) {
        mListener = listener;
    }

    /**
     * Records from the microphone until the recording ends or is cancelled.
     */
    public void record() throws AudioEncoderException {
        short[] frame = new short[FRAME_SAMPLES];
        mAudioRecord.startRecording();
        try {
            prepare();
            while (!mFinished) {
                int read = mAudioRecord.read(frame, 0, frame.length);
                if (read <= 0) {
                    break;
                }
                process(frame, read);
            }
        } finally {
            mAudioRecord.stop();
        }
    }

    /**
     * Starts a new recording.
     */
    public void prepare() {
        mSamples = 0;
        mSpeechStartSample = -1;
        mFinished = false;
        if (mListener != null) {
            mListener.onReadyForSpeech();
        }
    }

    /**
     * Handles one buffer of samples.
     */
    protected void process(short[] samples, int count) throws AudioEncoderException {
        if (mFinished || mListener == null) {
            return;
        }
        mListener.onBufferReceived(mEncoder.encode(samples, count));
        float rmsdB = rmsdB(samples, count);
        mListener.onRmsChanged(rmsdB);
        mSamples += count;

        if (rmsdB >= SPEECH_THRESHOLD_DB) {
            if (mSpeechStartSample < 0) {
                mSpeechStartSample = mSamples;
                mListener.onBeginningOfSpeech();
            }
            mLastSpeechSample = mSamples;
        }

        if (mSpeechStartSample < 0) {
            if (millis(mSamples) >= mTimeouts.getNoSpeechTimeoutMs()) {
                finish();
                mListener.onNoSpeechTimeout();
            }
        } else if (millis(mSamples - mSpeechStartSample) >= mTimeouts.getMaxSpeechMs()) {
            finish();
            mListener.onMaxSpeechTimeout();
        } else if (millis(mSamples - mLastSpeechSample) >= mTimeouts.getEndOfSpeechSilenceMs()) {
            finish();
            mListener.onSilenceDetected();
        }
    }

    public boolean isFinished() {
        return mFinished;
    }

    public void cancel() {
        finish();
    }

    private void finish() {
        mFinished = true;
    }

    private static long millis(long samples) {
        return samples * 1000 / SAMPLE_RATE_HZ;
    }

    static float rmsdB(short[] samples, int count) {
        if (count == 0) {
            return 0f;
        }
        double sum = 0;
        for (int i = 0; i < count; i++) {
            sum += (double) samples[i] * samples[i];
        }
        double rms = Math.sqrt(sum / count);
        return rms < 1 ? 0f : (float) (20 * Math.log10(rms));
    }

    public static class Builder {

        private L16PcmEncoder mEncoder;
        private AudioTimeouts mTimeouts = new AudioTimeouts();
        private AudioRecord mAudioRecord;

        public Builder(Context context) {
        }

        public Builder audioEncoder(L16PcmEncoder encoder) {
            mEncoder = encoder;
            return this;
        }

        public Builder audioTimeouts(AudioTimeouts timeouts) {
            mTimeouts = timeouts;
            return this;
        }

        public Builder audioRecord(AudioRecord audioRecord) {
            mAudioRecord = audioRecord;
            return this;
        }

        /**
         * Ends speech after the configured number of silent 10 ms frames.
         */
        public Builder dnnVADConfig(DnnVADConfig config) {
            mTimeouts = new AudioTimeouts(mTimeouts.getNoSpeechTimeoutMs(), mTimeouts.getMaxSpeechMs(),
                    config.getEndpointingFrames() * 10L);
            return this;
        }

        /**
         * Without an encoder given, the audio goes out as 16 bit linear PCM.
         */
        public AudioRecorder build() throws AudioEncoderException {
            if (mAudioRecord == null) {
                throw new IllegalStateException("No audio record");
            }
            return new AudioRecorder(mEncoder == null ? new L16PcmEncoder() : mEncoder, mTimeouts, mAudioRecord);
        }
    }
}
