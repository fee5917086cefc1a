// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors.spotify;

import android.util.Log;

import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyDiscoverableCommand;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;

public class SpotifyDiscoverableProcessor implements CommandProcessor<SpotifyDiscoverableCommand> {
    private final SpotifyCommander mCommander;

    public SpotifyDiscoverableProcessor(SpotifyCommander commander) {
        mCommander = commander;
    }

    @Override
    public void prepareCommand(SpotifyDiscoverableCommand command) {
    }

    @Override
    public void handleCommand(SpotifyDiscoverableCommand command) {
        // the engine's handling of this command is not here
        Log.w("SpotifyDiscoverableProcessor", command.getCommandName() + " is not available here");
    }
}
