// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors.spotify;

import android.util.Log;

import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyShuffleCommand;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;

public class SpotifyShuffleProcessor implements CommandProcessor<SpotifyShuffleCommand> {
    private final SpotifyCommander mCommander;

    public SpotifyShuffleProcessor(SpotifyCommander commander) {
        mCommander = commander;
    }

    @Override
    public void prepareCommand(SpotifyShuffleCommand command) {
    }

    @Override
    public void handleCommand(SpotifyShuffleCommand command) {
        // the engine's handling of this command is not here
        Log.w("SpotifyShuffleProcessor", command.getCommandName() + " is not available here");
    }
}
