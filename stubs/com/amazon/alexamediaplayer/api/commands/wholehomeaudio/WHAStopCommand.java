// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.commands.wholehomeaudio;

import com.amazon.alexamediaplayer.api.commands.ICommand;

@lombok.Builder
@lombok.Getter
public class WHAStopCommand implements ICommand {
    private final String clusterId;
    private final String clientId;
    private final WHAStopBehavior WHAStopBehavior;

    @Override
    public String getCommandName() {
        return "WHAStop";
    }

    public enum WHAStopBehavior {
        LOCAL_STOP, TEAR_DOWN
    }
}
