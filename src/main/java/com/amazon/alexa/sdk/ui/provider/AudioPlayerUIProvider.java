/*
 * Callbacks a UI implements to follow audio playback: queue start and finish, track start with
 * metadata and track finish, buffering stops and resumes, user stops with a reason, and service
 * stop.
 */
package com.amazon.alexa.sdk.ui.provider;

import com.amazon.alexa.sdk.audio.audiodata.AudioPlayerMetadata;
import com.amazon.alexa.sdk.audio.channel.playback.PlaybackReasonForStopping;

public interface AudioPlayerUIProvider extends UIProvider {
    void audioPlayerStartedQueue();
    void audioPlayerResumedByUser();
    void audioPlayerStoppedForBuffer();
    void audioPlayerResumedAfterBuffer();
    void audioPlayerStoppedByUser(PlaybackReasonForStopping reasonForStopping);
    void audioPlayerServiceStopped();
    void audioPlayerStartedTrack(AudioPlayerMetadata audioPlayerMetadata);
    void audioPlayerFinishedTrack();
    void audioPlayerFinishedQueue();
}
