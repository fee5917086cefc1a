// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.processors.mediaplayer;

import com.amazon.alexamediaplayer.api.commands.mediaplayer.StoreSequenceCommand;
import com.amazon.alexamediaplayer.avscomponent.mediaplayer.MediaPlayerSequenceController;
import com.amazon.alexamediaplayer.processors.CommandProcessor;

public class StoreSequenceCommandProcessor implements CommandProcessor<StoreSequenceCommand> {
    private final MediaPlayerSequenceController mSequenceController;

    public StoreSequenceCommandProcessor(MediaPlayerSequenceController sequenceController) {
        mSequenceController = sequenceController;
    }

    @Override
    public void prepareCommand(StoreSequenceCommand command) {
    }

    @Override
    public void handleCommand(StoreSequenceCommand command) {
        mSequenceController.setSequence(command.getSequence(), command.getPageToken());
    }
}
