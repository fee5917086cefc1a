/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android.audio;


public interface IAudioRecordProvider {

    /**
     * Returns the microphone recorder, created on first use.
     */
    AudioRecordWrapper getAudioRecord();

    void releaseAudioRecord();
}
