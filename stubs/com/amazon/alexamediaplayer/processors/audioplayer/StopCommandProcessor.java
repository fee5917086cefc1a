// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors.audioplayer;

import com.amazon.alexamediaplayer.api.commands.audioplayer.StopCommand;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.processors.CommandProcessor;

public class StopCommandProcessor implements CommandProcessor<StopCommand> {
    private final MainPlayer mPlayer;

    public StopCommandProcessor(MainPlayer player) {
        mPlayer = player;
    }

    @Override
    public void prepareCommand(StopCommand command) {
    }

    @Override
    public void handleCommand(StopCommand command) {
        mPlayer.stop();
    }
}
