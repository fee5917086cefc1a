// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.commands.wholehomeaudio;

import com.amazon.alexamediaplayer.api.commands.ICommand;
import com.amazon.alexamediaplayer.api.commands.audioplayer.behaviors.PlayBehavior;
import com.amazon.alexamediaplayer.api.commands.audioplayer.items.ClusterInfo;

@lombok.Builder
@lombok.Getter
public class SpotifyWhaPlayCommand implements ICommand {
    private final String uri;
    private final String contentId;
    private final long offsetInMs;
    private final PlayBehavior playBehavior;
    private final ClusterInfo clusterInfo;

    @Override
    public String getCommandName() {
        return "SpotifyWhaPlay";
    }
}
