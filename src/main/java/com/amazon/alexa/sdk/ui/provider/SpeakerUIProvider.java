/*
 * Callbacks telling a UI that Alexa set volume or mute, without values.
 */
package com.amazon.alexa.sdk.ui.provider;

public interface SpeakerUIProvider extends UIProvider {
    void alexaSetVolume();
    void alexaSetMute();
}
