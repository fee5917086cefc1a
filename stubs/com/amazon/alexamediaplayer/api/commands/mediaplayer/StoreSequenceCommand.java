// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.commands.mediaplayer;

import com.amazon.alexamediaplayer.api.commands.ICommand;
import com.amazon.alexamediaplayer.api.commands.mediaplayer.items.MediaPlayerSequence;

@lombok.Builder
@lombok.Getter
public class StoreSequenceCommand implements ICommand {
    private final MediaPlayerSequence sequence;
    private final String pageToken;

    @Override
    public String getCommandName() {
        return "StoreSequence";
    }
}
