package com.amazon.alexa.sdk.orchestration.audio;

/**
 * Tells whether Alexa may give the audio focus back now.
 */
public interface FocusInfoProvider {

    boolean shouldReleaseFocus();
}
