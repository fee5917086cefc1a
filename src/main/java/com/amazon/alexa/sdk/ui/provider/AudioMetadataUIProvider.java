package com.amazon.alexa.sdk.ui.provider;

import com.amazon.alexa.sdk.audio.audiodata.AudioPlayerMetadata;

/**
 * A UI provider which listens for callbacks regarding audio metadata
 */
public interface AudioMetadataUIProvider extends UIProvider {
    /**
     * Alexa has received metadata of the audio currently playing.
     * @param audioPlayerMetadata the received metadata
     */
    void audioMetadataReceived(AudioPlayerMetadata audioPlayerMetadata);
}
