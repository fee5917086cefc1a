// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors.spotify;

import android.util.Log;

import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyPlayCommand;
import com.amazon.alexamediaplayer.api.communicator.ISpotifyCommunicator;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;
import com.amazon.alexamediaplayer.spotify.SpotifyException;

public class SpotifyPlayProcessor implements CommandProcessor<SpotifyPlayCommand> {
    private final SpotifyCommander mCommander;
    private final AlexaSpotifyPlayErrorNotifier mErrorNotifier;
    private final MainPlayer mMainPlayer;

    public SpotifyPlayProcessor(SpotifyCommander commander, AlexaSpotifyPlayErrorNotifier errorNotifier,
            MainPlayer mainPlayer) {
        mCommander = commander;
        mErrorNotifier = errorNotifier;
        mMainPlayer = mainPlayer;
    }

    @Override
    public void prepareCommand(SpotifyPlayCommand command) {
    }

    @Override
    public void handleCommand(SpotifyPlayCommand command) {
        try {
            mCommander.play(mErrorNotifier);
        } catch (SpotifyException e) {
            mErrorNotifier.onError();
        }
    }

    public static class AlexaSpotifyPlayErrorNotifier implements SpotifyCommander.PlayResponseCallback {
        private final ISpotifyCommunicator mCommunicator;

        public AlexaSpotifyPlayErrorNotifier(ISpotifyCommunicator communicator) {
            mCommunicator = communicator;
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onError() {
            Log.w("SpotifyPlayProcessor", "Spotify could not play");
        }
    }
}
