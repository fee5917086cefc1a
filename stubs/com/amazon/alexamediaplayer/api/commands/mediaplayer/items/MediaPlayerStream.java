// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.commands.mediaplayer.items;

@lombok.Builder
@lombok.Getter
public class MediaPlayerStream {
    private final String sourceUri;
    private final String streamType;
}
