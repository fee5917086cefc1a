// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.communicator;

public interface ICommunicatorProvider {
    IAudioPlayerCommunicator getAudioPlayerCommunicator();

    IMediaPlayerCommunicator getMediaPlayerCommunicator();

    IGetPlayerInfoEventCommunicator getGetPlayerInfoEventCommunicator();

    ISpotifyCommunicator getSpotifyCommunicator();

    IDeviceStateCommunicator getDeviceStateCommunicator();
}
