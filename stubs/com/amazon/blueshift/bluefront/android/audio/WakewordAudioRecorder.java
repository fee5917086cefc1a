/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android.audio;

import com.amazon.blueshift.bluefront.android.audio.encoder.AudioEncoderException;
import com.amazon.blueshift.bluefront.android.audio.encoder.L16PcmEncoder;

/**
 * Takes the audio after a wakeword from the wakeword engine, which pushes it, instead of reading
 * the microphone itself.
 */
public class WakewordAudioRecorder extends AudioRecorder {

    private boolean mWakewordDetectionStopped;

    public WakewordAudioRecorder(L16PcmEncoder encoder, AudioTimeouts timeouts) {
        super(encoder, timeouts, null);
    }

    /**
     * Hands on samples pushed by the wakeword engine.
     *
     * @return false when the recording has ended or the samples could not be encoded
     */
    public boolean pushAudioData(short[] samples) {
        if (isFinished()) {
            return false;
        }
        try {
            process(samples, samples.length);
            return true;
        } catch (AudioEncoderException e) {
            return false;
        }
    }

    public void stopWakewordDetection() {
        mWakewordDetectionStopped = true;
    }

    public boolean isWakewordDetectionStopped() {
        return mWakewordDetectionStopped;
    }

    public void releaseAudioRecorder() {
        cancel();
    }
}
