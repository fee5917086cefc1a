// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors.spotify;

import android.util.Log;

import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyLoginOAuthCommand;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;

public class SpotifyLoginOAuthProcessor implements CommandProcessor<SpotifyLoginOAuthCommand> {
    private final SpotifyCommander mCommander;

    public SpotifyLoginOAuthProcessor(SpotifyCommander commander) {
        mCommander = commander;
    }

    @Override
    public void prepareCommand(SpotifyLoginOAuthCommand command) {
    }

    @Override
    public void handleCommand(SpotifyLoginOAuthCommand command) {
        // the engine's handling of this command is not here
        Log.w("SpotifyLoginOAuthProcessor", command.getCommandName() + " is not available here");
    }
}
