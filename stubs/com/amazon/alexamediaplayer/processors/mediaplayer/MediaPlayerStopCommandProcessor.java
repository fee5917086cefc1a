// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors.mediaplayer;

import com.amazon.alexamediaplayer.api.commands.mediaplayer.MediaPlayerStopCommand;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.processors.CommandProcessor;

public class MediaPlayerStopCommandProcessor implements CommandProcessor<MediaPlayerStopCommand> {
    private final MainPlayer mPlayer;

    public MediaPlayerStopCommandProcessor(MainPlayer player) {
        mPlayer = player;
    }

    @Override
    public void prepareCommand(MediaPlayerStopCommand command) {
    }

    @Override
    public void handleCommand(MediaPlayerStopCommand command) {
        mPlayer.stop();
    }
}
