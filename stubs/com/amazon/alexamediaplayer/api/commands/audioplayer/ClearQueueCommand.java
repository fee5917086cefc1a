// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.commands.audioplayer;

import com.amazon.alexamediaplayer.api.commands.ICommand;
import com.amazon.alexamediaplayer.api.commands.audioplayer.items.ClusterInfo;

@lombok.Builder
@lombok.Getter
public class ClearQueueCommand implements ICommand {
    private final ClearBehavior clearBehavior;
    private final ClusterInfo clusterInfo;

    @Override
    public String getCommandName() {
        return "ClearQueue";
    }

    public enum ClearBehavior {
        CLEAR_ALL, CLEAR_ENQUEUED
    }
}
