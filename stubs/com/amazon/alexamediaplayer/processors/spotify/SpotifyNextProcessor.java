// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors.spotify;

import android.util.Log;

import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyNextCommand;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;
import com.amazon.alexamediaplayer.spotify.SpotifyException;

public class SpotifyNextProcessor implements CommandProcessor<SpotifyNextCommand> {
    private final SpotifyCommander mCommander;

    public SpotifyNextProcessor(SpotifyCommander commander) {
        mCommander = commander;
    }

    @Override
    public void prepareCommand(SpotifyNextCommand command) {
    }

    @Override
    public void handleCommand(SpotifyNextCommand command) {
        try {
            mCommander.next();
        } catch (SpotifyException e) {
            Log.e("SpotifyNextProcessor", "Spotify refused " + command.getCommandName(), e);
        }
    }
}
