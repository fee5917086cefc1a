package com.amazon.alexa.sdk.settings;

/**
 * A top level interface to implement to provide configuration for the Alexa Client SDK.
 */
public interface AlexaConfigProvider {
    /**
     * VADConfigProvider to after Alexa Client SDK is initialized
     *
     * @return VADConfigProvider Config object for setting the VAD values
     */
    VADConfigProvider getVADConfigProvider();

    /**
     * True if the car mode weblab is on.
     *
     * @return boolean indicating if the car mode weblab is on or not
     */
    boolean isCarModeWeblabEnabled();

    /**
     * True if the constrained visual focus sending weblab is on.
     *
     * @return boolean indicating if the constrained visual focus sending weblab is on or nots
     */
    boolean isConstrainedVisualFocusSendingWeblabEnabled();

    /**
     * True if the queued stop directive weblab is on.
     *
     * @return boolean indicating if the queued stop directive weblab is on or not
     */
    boolean isQueuedStopDirectiveWeblabEnabled();

    /**
     * True if the recording parallel execution weblab is on.
     *
     * @return boolean indicating if the recording parallel execution weblab is on or not
     */
    boolean isRecordingParallelExecutionEnabled();
}
