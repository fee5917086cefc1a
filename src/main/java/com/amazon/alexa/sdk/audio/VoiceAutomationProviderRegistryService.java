package com.amazon.alexa.sdk.audio;

/**
 * Holds the {@link VoiceAutomationProvider} that the speech recognizer reads from.
 */
public interface VoiceAutomationProviderRegistryService {

    void register(VoiceAutomationProvider voiceAutomationProvider);

    /**
     * Returns the registered provider, or one that never has speech when none is registered.
     */
    VoiceAutomationProvider getProvider();
}
