package com.amazon.alexa.sdk.settings;

/**
 * Thresholds of the voice activity detector, in frames of audio.
 */
public interface VADConfigProvider {

    /**
     * Frames of speech needed before speech counts as started.
     */
    int startPointingThreshold();

    /**
     * Frames of silence needed after speech for it to count as ended.
     */
    int endPointingThreshold();

    /**
     * Frames of silence at the start of an utterance after which it ends; 0 turns this off.
     */
    int startOfUtteranceEndpointingThreshold();
}
