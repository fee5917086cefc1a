package com.amazon.alexa.sdk.audio;

/**
 * Supplies recorded speech in place of the microphone, for voice automation in debug builds.
 */
public interface VoiceAutomationProvider {

    /**
     * Whether recorded speech is available now.
     */
    boolean isDebugVoiceStreamAvailable();

    /**
     * Returns the recorded speech, as 16 bit PCM.
     */
    byte[] getAudioBuffer();
}
