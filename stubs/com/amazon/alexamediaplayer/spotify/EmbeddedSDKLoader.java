// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

/** The Spotify SDK's native library is not on this host: loading it fails as a missing library does. */
class EmbeddedSDKLoader {
    private final LibraryVariant mLibraryVariant;

    EmbeddedSDKLoader(LibraryVariant libraryVariant) {
        mLibraryVariant = libraryVariant;
    }

    void loadSpotifyLibrary() {
        throw new UnsatisfiedLinkError("The Spotify SDK library (" + mLibraryVariant + ") is not available here");
    }
}
