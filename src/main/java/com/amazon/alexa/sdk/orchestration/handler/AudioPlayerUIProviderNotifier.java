/*
 * Adapts ContentPlaybackListener events into calls on AudioPlayerUIProviders. Each callback
 * fetches the provider list through AudioPlayer.getAudioPlayerUIProviders and forwards the event
 * to every provider in it. Metadata or a stop reason is passed along where the listener supplies
 * one. The list is fetched again for every event, so it reflects the registry at the time of that
 * event.
 */
package com.amazon.alexa.sdk.orchestration.handler;

import com.amazon.alexa.sdk.audio.audiodata.AudioPlayerMetadata;
import com.amazon.alexa.sdk.audio.channel.playback.ContentPlaybackListener;
import com.amazon.alexa.sdk.audio.channel.playback.PlaybackReasonForStopping;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.ui.provider.AudioPlayerUIProvider;
import com.google.common.base.Preconditions;

import java.util.List;

class AudioPlayerUIProviderNotifier implements ContentPlaybackListener {

    /**
     * Assigned once in the constructor, which rejects a null handler, so every callback can use it
     * without a null check.
     */
    private AudioPlayer mAudioPlayer;

    AudioPlayerUIProviderNotifier(AudioPlayer audioPlayer) {
        this.mAudioPlayer = Preconditions.checkNotNull(audioPlayer);
    }

    @Override
    public void onQueueStarted() {
        for (AudioPlayerUIProvider audioPlayerUIProvider : getAudioPlayerUIProviders()) {
            audioPlayerUIProvider.audioPlayerStartedQueue();
        }
    }

    @Override
    public void onTrackStarted(AudioPlayerMetadata audioPlayerMetadata) {
        for (AudioPlayerUIProvider audioPlayerUIProvider : getAudioPlayerUIProviders()) {
            audioPlayerUIProvider.audioPlayerStartedTrack(audioPlayerMetadata);
        }
    }

    @Override
    public void onStopByUser(PlaybackReasonForStopping reasonForStopping) {
        // The stop reason from the controller is forwarded as-is to every provider.
        for (AudioPlayerUIProvider audioPlayerUIProvider : getAudioPlayerUIProviders()) {
            audioPlayerUIProvider.audioPlayerStoppedByUser(reasonForStopping);
        }
    }

    @Override
    public void onStopForBuffer() {
        for (AudioPlayerUIProvider audioPlayerUIProvider : getAudioPlayerUIProviders()) {
            audioPlayerUIProvider.audioPlayerStoppedForBuffer();
        }
    }

    @Override
    public void onResumeAfterBuffer() {
        for (AudioPlayerUIProvider audioPlayerUIProvider : getAudioPlayerUIProviders()) {
            audioPlayerUIProvider.audioPlayerResumedAfterBuffer();
        }
    }

    @Override
    public void onResumeByUser() {
        for (AudioPlayerUIProvider audioPlayerUIProvider : getAudioPlayerUIProviders()) {
            audioPlayerUIProvider.audioPlayerResumedByUser();
        }
    }

    @Override
    public void onTrackFinished() {
        for (AudioPlayerUIProvider audioPlayerUIProvider : getAudioPlayerUIProviders()) {
            audioPlayerUIProvider.audioPlayerFinishedTrack();
        }
    }

    @Override
    public void onQueueFinished() {
        for (AudioPlayerUIProvider audioPlayerUIProvider : getAudioPlayerUIProviders()) {
            audioPlayerUIProvider.audioPlayerFinishedQueue();
        }
    }

    @Override
    public void onPlayerServiceStopped() {
        for (AudioPlayerUIProvider audioPlayerUIProvider : getAudioPlayerUIProviders()) {
            audioPlayerUIProvider.audioPlayerServiceStopped();
        }
    }


    /*Private methods*/
    private List<AudioPlayerUIProvider> getAudioPlayerUIProviders() {
        // Every event uses the providers registered for PLAY_DIRECTIVE, whichever event occurred;
        // a provider registered only under another type, such as ALEXA_FOCUS_LOST, receives none
        // of these calls.
        return mAudioPlayer.getAudioPlayerUIProviders(ActionType.PLAY_DIRECTIVE);
    }
}
