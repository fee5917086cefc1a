/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android.task;

import com.amazon.blueshift.bluefront.android.SpeechClientException;

public interface AudioRecordingTaskListener {

    void onReadyForSpeech();

    void onBeginningOfSpeech();

    void onRmsChanged(float rmsdB);

    void onBufferReceived(byte[] buffer);

    void onSilenceDetected();

    void onNoSpeechTimeout();

    void onMaxSpeechTimeout();

    void onError(SpeechClientException error);
}
