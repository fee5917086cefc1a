/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.bluefront.api.v2;

/**
 * Where the wakeword lies in the recorded audio, in samples.
 */
public class WakewordIndices {

    private final long mStartSample;
    private final long mEndSample;

    public WakewordIndices(long startSample, long endSample) {
        mStartSample = startSample;
        mEndSample = endSample;
    }

    public long getStartSample() {
        return mStartSample;
    }

    public long getEndSample() {
        return mEndSample;
    }
}
