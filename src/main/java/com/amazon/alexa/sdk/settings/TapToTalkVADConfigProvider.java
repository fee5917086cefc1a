package com.amazon.alexa.sdk.settings;

/**
 * Voice activity thresholds used when the customer starts Alexa by tapping, rather than with the
 * wakeword.
 */
public interface TapToTalkVADConfigProvider extends VADConfigProvider {
}
