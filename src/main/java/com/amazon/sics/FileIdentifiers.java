package com.amazon.sics;

/**
 * Makes the identifiers of the images a cache is asked for.
 */
public final class FileIdentifiers {

    private FileIdentifiers() {
    }

    public static IFileIdentifier valueOf(final String filepath, final long version) {
        return new FileIdentifier(filepath, version);
    }

    /**
     * @return the identifier of version 0 of the file
     */
    public static IFileIdentifier valueOf(final String filepath) {
        return valueOf(filepath, 0L);
    }
}
