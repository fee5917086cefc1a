package com.amazon.alexa.sdk.settings;

/**
 * Default VADConfigProvider, providing the Voice activity detection values which are also used to calculate
 * the silence timeouts based on the start timeouts.
 */
public class DefaultVADConfigProvider implements VADConfigProvider {

    /**
     * Sets the number of Seconds to wait indefinitely for speech to be detected in the recording
     *
     * @return The number of seconds to wait
     */
    @Override
    public int startPointingThreshold() {
        // AlexaSettings.getVADConfigProvider() falls back to this class when no
        // AlexaConfigProvider is set, so these constants are the effective defaults.
        return DEFAULT_STARTPOINTING_THRESHOLD;
    }

    /**
     * Sets the number of milliseconds to wait for silence after speech was detected in the recording
     *
     * @return The number of milliseconds to wait
     */
    @Override
    public int endPointingThreshold() {
        return DEFAULT_ENDPOINTING_THRESHOLD;
    }

    /**
     * Sets the number of Seconds to wait indefinitely for speech in the recording -
     *      in the case of pryon triggered utterances.
     *
     * @return The number of seconds to wait, or 0 to disable, which is the default
     * behavior.
     */
    @Override
    public int startOfUtteranceEndpointingThreshold() {
        // 0 turns this threshold off, as the method comment states.
        return WAKEWORD_START_OF_UTTERANCE_ENDPOINTING_THRESHOLD;
    }

    public static final int DEFAULT_STARTPOINTING_THRESHOLD = 15;

    public static final int DEFAULT_ENDPOINTING_THRESHOLD = 60;

    /**
     * Sets the number of Seconds to wait indefinitely for speech. By default, the start of utterance
     * endpointing threshold is turned off.
     */
    public static final int WAKEWORD_START_OF_UTTERANCE_ENDPOINTING_THRESHOLD = 0;
}
