// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors.mediaplayer;

import com.amazon.alexamediaplayer.AlexaMediaPlayer;
import com.amazon.alexamediaplayer.api.commands.mediaplayer.SeekCommand;
import com.amazon.alexamediaplayer.api.commands.mediaplayer.types.SeekType;
import com.amazon.alexamediaplayer.processors.CommandProcessor;

public class SeekCommandProcessor implements CommandProcessor<SeekCommand> {
    private final AlexaMediaPlayer mPlayer;

    public SeekCommandProcessor(AlexaMediaPlayer player) {
        mPlayer = player;
    }

    @Override
    public void prepareCommand(SeekCommand command) {
    }

    @Override
    public void handleCommand(SeekCommand command) {
        long offset = command.getOffsetMilliseconds();
        mPlayer.seekTo(command.getOffsetType() == SeekType.RELATIVE ? mPlayer.getCurrentPosition() + offset : offset);
    }
}
