// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.events.playerinfo;

import com.amazon.alexamediaplayer.api.commands.audioplayer.items.AudioItem;

@lombok.Builder
@lombok.Getter
public class GetPlayerInfoEvent {
    private final AudioItem audioItem;
}
