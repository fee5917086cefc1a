/*
 * An enum singleton holding at most one voice automation provider. A later register call replaces
 * the earlier provider, and register(null) falls back to the default.
 */
package com.amazon.alexa.sdk.audio;

/**
 * The SDK's one voice automation registry.
 */
public enum VoiceAutomationProviderRegistry implements VoiceAutomationProviderRegistryService {
    INSTANCE;

    /**
     * The fallback returned while nothing is registered. It reports no stream and yields an empty
     * buffer rather than null.
     */
    private static final VoiceAutomationProvider NO_AUTOMATION = new VoiceAutomationProvider() {
        @Override
        public boolean isDebugVoiceStreamAvailable() {
            return false;
        }

        @Override
        public byte[] getAudioBuffer() {
            return new byte[0];
        }
    };

    private VoiceAutomationProvider mProvider;

    @Override
    public synchronized void register(VoiceAutomationProvider voiceAutomationProvider) {
        mProvider = voiceAutomationProvider;
    }

    @Override
    public synchronized VoiceAutomationProvider getProvider() {
        return mProvider == null ? NO_AUTOMATION : mProvider;
    }
}
