// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors.spotify;

import android.util.Log;

import com.amazon.alexamediaplayer.api.commands.spotify.SpotifySeekCommand;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;

public class SpotifySeekProcessor implements CommandProcessor<SpotifySeekCommand> {
    private final SpotifyCommander mCommander;

    public SpotifySeekProcessor(SpotifyCommander commander) {
        mCommander = commander;
    }

    @Override
    public void prepareCommand(SpotifySeekCommand command) {
    }

    @Override
    public void handleCommand(SpotifySeekCommand command) {
        // the engine's handling of this command is not here
        Log.w("SpotifySeekProcessor", command.getCommandName() + " is not available here");
    }
}
