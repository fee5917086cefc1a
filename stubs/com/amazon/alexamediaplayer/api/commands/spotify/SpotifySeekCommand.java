// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.commands.spotify;

import com.amazon.alexamediaplayer.api.commands.ICommand;

@lombok.Builder
@lombok.Getter
public class SpotifySeekCommand implements ICommand {
    @Override
    public String getCommandName() {
        return "SpotifySeek";
    }
}
