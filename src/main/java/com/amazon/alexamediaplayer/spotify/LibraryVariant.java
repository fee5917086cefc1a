package com.amazon.alexamediaplayer.spotify;

import lombok.Getter;
import lombok.ToString;

/**
 * Enumerates all supported Spotify library variants.
 *
 */
@Getter
@ToString
public enum LibraryVariant {
    /**
     * The only variant: a 32-bit Vorbis wrapper that delivers compressed audio, bundles its app
     * key and sends OGG page headers that need no rewriting. The arguments are positional, so the
     * inline labels must stay in the constructor's parameter order.
     */
    ESDK32(
        /* libraryName */             "spotify-wrapper-32-vorbis",
        /* compressed */              true,
        /* appKeyRequired */          false,
        /* spotifyOggHeaderExpected */false
    );

    /* Name of the native library implementing the Spotify SDK */
    private final String libraryName;
    /* True if the audio delivered to the system is compressed. Otherwise PCM is assumed. */
    private final boolean compressed;
    /* True if the app key is required. Otherwise it is assumed that the app key is bundled. */
    private final boolean appKeyRequired;
    /* True if the spotify OGG file's page header is formatted specially, and thus must be
       deserialized and reserialized before it can be passed into the Android codec. Otherwise no
       inspection or modification of the OGG header is necessary.
     */
    private final boolean spotifyOggHeaderExpected;

    /**
     * Constructs a {@code LibraryVariant} with the given parameters
     * @param libraryName See the code documentation for the field with the same name.
     * @param compressed See the code documentation for the field with the same name.
     * @param appKeyRequired See the code documentation for the field with the same name.
     * @param spotifyOggHeaderExpected See the code documentation for the field with the same name.
     */
    LibraryVariant(final String libraryName,
                   final boolean compressed,
                   final boolean appKeyRequired,
                   final boolean spotifyOggHeaderExpected) {
        // Each field is final and set once per constant. Lombok builds the getters and toString
        // from these fields.
        this.libraryName = libraryName;
        this.compressed = compressed;
        this.appKeyRequired = appKeyRequired;
        this.spotifyOggHeaderExpected = spotifyOggHeaderExpected;
    }
}
