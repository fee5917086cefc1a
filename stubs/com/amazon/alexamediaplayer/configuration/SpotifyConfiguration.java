// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.configuration;

import com.amazon.alexamediaplayer.spotify.LibraryVariant;
import com.google.common.collect.Range;

@lombok.Builder
@lombok.Getter
@lombok.ToString(exclude = "appKey")
public class SpotifyConfiguration {
    private final String displayName;
    private final String modelName;
    private final String brandName;
    private final byte[] appKey;
    private final String clientId;
    private final int productId;
    private final LibraryVariant libraryVariant;
    private final Range<Integer> guestConnectPortRange;
    private final boolean bitrateFixed;
    private final boolean whaMode;
}
