// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors.spotify;

import android.util.Log;

import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyPlayUriCommand;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;

public class SpotifyPlayUriProcessor implements CommandProcessor<SpotifyPlayUriCommand> {
    private final SpotifyCommander mCommander;
    private final MainPlayer mMainPlayer;

    public SpotifyPlayUriProcessor(SpotifyCommander commander, MainPlayer mainPlayer) {
        mCommander = commander;
        mMainPlayer = mainPlayer;
    }

    @Override
    public void prepareCommand(SpotifyPlayUriCommand command) {
    }

    @Override
    public void handleCommand(SpotifyPlayUriCommand command) {
        // the engine's handling of this command is not here
        Log.w("SpotifyPlayUriProcessor", command.getCommandName() + " is not available here");
    }
}
