package com.amazon.alexa.sdk.orchestration.audio;

/**
 * Requests and releases the audio focus for Alexa.
 */
public interface AudioFocusHandler {

    void requestFocus();

    void releaseFocus();

    void releaseFocusWithDelay(long millis);
}
