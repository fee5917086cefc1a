// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors.spotify;

import android.util.Log;

import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyPreviousCommand;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;
import com.amazon.alexamediaplayer.spotify.SpotifyException;

public class SpotifyPreviousProcessor implements CommandProcessor<SpotifyPreviousCommand> {
    private final SpotifyCommander mCommander;

    public SpotifyPreviousProcessor(SpotifyCommander commander) {
        mCommander = commander;
    }

    @Override
    public void prepareCommand(SpotifyPreviousCommand command) {
    }

    @Override
    public void handleCommand(SpotifyPreviousCommand command) {
        try {
            mCommander.previous();
        } catch (SpotifyException e) {
            Log.e("SpotifyPreviousProcessor", "Spotify refused " + command.getCommandName(), e);
        }
    }
}
