// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors.spotify;

import android.util.Log;

import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyRepeatCommand;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;

public class SpotifyRepeatProcessor implements CommandProcessor<SpotifyRepeatCommand> {
    private final SpotifyCommander mCommander;

    public SpotifyRepeatProcessor(SpotifyCommander commander) {
        mCommander = commander;
    }

    @Override
    public void prepareCommand(SpotifyRepeatCommand command) {
    }

    @Override
    public void handleCommand(SpotifyRepeatCommand command) {
        // the engine's handling of this command is not here
        Log.w("SpotifyRepeatProcessor", command.getCommandName() + " is not available here");
    }
}
