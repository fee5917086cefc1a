// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors.spotify;

import android.util.Log;

import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyPauseCommand;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;
import com.amazon.alexamediaplayer.spotify.SpotifyException;

public class SpotifyPauseProcessor implements CommandProcessor<SpotifyPauseCommand> {
    private final SpotifyCommander mCommander;

    public SpotifyPauseProcessor(SpotifyCommander commander) {
        mCommander = commander;
    }

    @Override
    public void prepareCommand(SpotifyPauseCommand command) {
    }

    @Override
    public void handleCommand(SpotifyPauseCommand command) {
        try {
            mCommander.pause();
        } catch (SpotifyException e) {
            Log.e("SpotifyPauseProcessor", "Spotify refused " + command.getCommandName(), e);
        }
    }
}
