// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.commands.audioplayer;

import android.media.AudioAttributes;

import com.amazon.alexamediaplayer.api.commands.ICommand;
import com.amazon.alexamediaplayer.api.commands.audioplayer.behaviors.PlayBehavior;
import com.amazon.alexamediaplayer.api.commands.audioplayer.items.AudioItem;
import com.amazon.alexamediaplayer.api.commands.audioplayer.items.ClusterInfo;

@lombok.Builder
@lombok.Getter
public class PlayCommand implements ICommand {
    private final PlayBehavior playBehavior;
    private final AudioItem audioItem;
    private final ClusterInfo clusterInfo;
    private final AudioAttributes audioAttributes;

    @Override
    public String getCommandName() {
        return "Play";
    }
}
