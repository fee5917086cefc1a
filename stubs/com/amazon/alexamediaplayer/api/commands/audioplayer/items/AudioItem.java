// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.commands.audioplayer.items;

import java.util.List;

@lombok.Builder(toBuilder = true)
@lombok.Getter
public class AudioItem {
    private final String audioItemId;
    private final List<Stream> streams;
}
