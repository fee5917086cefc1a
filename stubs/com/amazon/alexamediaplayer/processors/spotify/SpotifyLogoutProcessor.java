// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors.spotify;

import android.util.Log;

import com.amazon.alexamediaplayer.api.commands.spotify.SpotifyLogoutCommand;
import com.amazon.alexamediaplayer.spotify.CredentialsCache;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;
import com.amazon.alexamediaplayer.spotify.SpotifyException;

public class SpotifyLogoutProcessor implements CommandProcessor<SpotifyLogoutCommand> {
    private final SpotifyCommander mCommander;
    private final CredentialsCache mCredentialsCache;

    public SpotifyLogoutProcessor(SpotifyCommander commander, CredentialsCache credentialsCache) {
        mCommander = commander;
        mCredentialsCache = credentialsCache;
    }

    @Override
    public void prepareCommand(SpotifyLogoutCommand command) {
    }

    @Override
    public void handleCommand(SpotifyLogoutCommand command) {
        try {
            mCommander.logout();
            if (command.isPurgeCachedCredentials() && mCredentialsCache != null) {
                mCredentialsCache.purgeCredentialsCache();
            }
        } catch (SpotifyException e) {
            Log.e("SpotifyLogoutProcessor", "Spotify refused " + command.getCommandName(), e);
        }
    }
}
