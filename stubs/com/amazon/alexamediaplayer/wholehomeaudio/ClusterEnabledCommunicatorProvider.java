// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.wholehomeaudio;

import com.amazon.alexamediaplayer.api.communicator.IAudioPlayerCommunicator;
import com.amazon.alexamediaplayer.api.communicator.ICommunicatorProvider;
import com.amazon.alexamediaplayer.api.communicator.IDeviceStateCommunicator;
import com.amazon.alexamediaplayer.api.communicator.IGetPlayerInfoEventCommunicator;
import com.amazon.alexamediaplayer.api.communicator.IMediaPlayerCommunicator;
import com.amazon.alexamediaplayer.api.communicator.ISpotifyCommunicator;

public class ClusterEnabledCommunicatorProvider implements ICommunicatorProvider {
    private final ICommunicatorProvider mProvider;

    public ClusterEnabledCommunicatorProvider(ICommunicatorProvider provider) {
        mProvider = provider;
    }

    @Override
    public IAudioPlayerCommunicator getAudioPlayerCommunicator() {
        return mProvider.getAudioPlayerCommunicator();
    }

    @Override
    public IMediaPlayerCommunicator getMediaPlayerCommunicator() {
        return mProvider.getMediaPlayerCommunicator();
    }

    @Override
    public IGetPlayerInfoEventCommunicator getGetPlayerInfoEventCommunicator() {
        return mProvider.getGetPlayerInfoEventCommunicator();
    }

    @Override
    public ISpotifyCommunicator getSpotifyCommunicator() {
        return mProvider.getSpotifyCommunicator();
    }

    @Override
    public IDeviceStateCommunicator getDeviceStateCommunicator() {
        return mProvider.getDeviceStateCommunicator();
    }
}
