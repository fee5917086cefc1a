// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.metadata;

import java.util.Set;

public interface MetadataEncounteredCallback {
    void onMetadataEncountered(Set<Metadata> metadata);
}
