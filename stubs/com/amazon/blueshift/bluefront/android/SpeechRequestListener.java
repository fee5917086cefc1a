/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android;

import android.speech.RecognitionListener;

/**
 * Hears a speech request: the recognizer's events, the recorder's timeouts and the service's response.
 */
public interface SpeechRequestListener<T> extends RecognitionListener {
    void onSilenceDetected();

    void onNoSpeechTimeout();

    void onMaxSpeechTimeout();

    void onError(SpeechClientException e);

    void onBluefrontResults(T response);
}
