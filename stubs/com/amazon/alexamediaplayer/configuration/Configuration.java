// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.configuration;

import android.media.AudioAttributes;

import com.amazon.alexamediaplayer.ILocalContentManager;
import com.amazon.alexamediaplayer.VolumeController;
import com.amazon.alexamediaplayer.api.communicator.ICommunicatorProvider;
import com.amazon.alexamediaplayer.mediasession.MediaSessionHandler;
import com.amazon.alexamediaplayer.metrics.IMetricsReporter;

import java.util.List;

@lombok.Builder
@lombok.Getter
public class Configuration {
    private final ICommunicatorProvider alexaServiceCommunicator;
    private final ILocalContentManager localContentManager;
    private final VolumeController volumeController;
    private final SpotifyConfiguration spotifyConfiguration;
    private final MediaSessionHandler mediaSessionHandler;
    private final List<IMetricsReporter> metricsReporters;
    private final AudioAttributes audioAttributes;
    private final boolean audioAttributesExperiment;
    private final long progressPollFrequency;
    private final boolean allowExternalTrackControl;
    private final boolean allowFetchingPlayerInfoOnMetadataAvailable;

    public boolean allowExternalTrackControl() {
        return allowExternalTrackControl;
    }

    public boolean allowFetchingPlayerInfoOnMetadataAvailable() {
        return allowFetchingPlayerInfoOnMetadataAvailable;
    }
}
