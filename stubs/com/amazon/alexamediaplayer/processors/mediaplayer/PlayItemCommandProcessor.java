// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors.mediaplayer;

import com.amazon.alexamediaplayer.api.commands.mediaplayer.PlayItemCommand;
import com.amazon.alexamediaplayer.avscomponent.mediaplayer.MediaPlayerSequenceController;
import com.amazon.alexamediaplayer.processors.CommandProcessor;

public class PlayItemCommandProcessor implements CommandProcessor<PlayItemCommand> {
    private final MediaPlayerSequenceController mSequenceController;

    public PlayItemCommandProcessor(MediaPlayerSequenceController sequenceController) {
        mSequenceController = sequenceController;
    }

    @Override
    public void prepareCommand(PlayItemCommand command) {
    }

    @Override
    public void handleCommand(PlayItemCommand command) {
        mSequenceController.setCurrentItem(command.getItemToken(), command.getMediaOffsetMilliseconds());
        mSequenceController.playCurrentItem();
    }
}
