// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.commands.mediaplayer;

import com.amazon.alexamediaplayer.api.commands.ICommand;

public class MediaPlayerStopCommand implements ICommand {
    @Override
    public String getCommandName() {
        return "MediaPlayerStop";
    }
}
