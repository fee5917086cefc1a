/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android.audio;

/**
 * How long to wait for speech, how long speech may last, and how much silence ends it.
 */
public class AudioTimeouts {

    static final long DEFAULT_NO_SPEECH_TIMEOUT_MS = 8000;
    static final long DEFAULT_MAX_SPEECH_MS = 10000;
    static final long DEFAULT_END_OF_SPEECH_SILENCE_MS = 800;

    private final long mNoSpeechTimeoutMs;
    private final long mMaxSpeechMs;
    private final long mEndOfSpeechSilenceMs;

    public AudioTimeouts() {
        this(DEFAULT_NO_SPEECH_TIMEOUT_MS, DEFAULT_MAX_SPEECH_MS, DEFAULT_END_OF_SPEECH_SILENCE_MS);
    }

    public AudioTimeouts(long noSpeechTimeoutMs, long maxSpeechMs, long endOfSpeechSilenceMs) {
        mNoSpeechTimeoutMs = noSpeechTimeoutMs;
        mMaxSpeechMs = maxSpeechMs;
        mEndOfSpeechSilenceMs = endOfSpeechSilenceMs;
    }

    public long getNoSpeechTimeoutMs() {
        return mNoSpeechTimeoutMs;
    }

    public long getMaxSpeechMs() {
        return mMaxSpeechMs;
    }

    public long getEndOfSpeechSilenceMs() {
        return mEndOfSpeechSilenceMs;
    }
}
