/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android.vad.config;

/**
 * Voice activity detection settings: the speech likelihood threshold, and how many 10 ms frames of speech start
 * speech and of silence end it.
 */
public class DnnVADConfig {
    private final float mLrtThreshold;
    private final int mStartpointingFrames;
    private final int mEndpointingFrames;

    public DnnVADConfig(float lrtThreshold, int startpointingFrames, int endpointingFrames) {
        mLrtThreshold = lrtThreshold;
        mStartpointingFrames = startpointingFrames;
        mEndpointingFrames = endpointingFrames;
    }

    public float getLrtThreshold() {
        return mLrtThreshold;
    }

    public int getStartpointingFrames() {
        return mStartpointingFrames;
    }

    public int getEndpointingFrames() {
        return mEndpointingFrames;
    }
}
