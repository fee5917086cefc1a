package com.amazon.alexa.sdk.ui.provider;

/**
 * Receives speech-expectation callbacks; both methods must be implemented.
 */
public interface WakewordUIProvider extends UIProvider {
    /**
     * Called when Alexa expects speech.
     */
    void onExpectSpeech();

    /**
     * Stopped listening while waiting for speech.
     * @param onError true if error occurred while recording.
     */
    void onSpeechRecognizerStoppedRecording(boolean onError);
}
