package com.amazon.clouddrive.library.model;

/**
 * The kind of media an upload carries.
 */
public enum MediaType {
    PHOTO,
    VIDEO;

    /**
     * The media type a file's name suggests: a video extension makes a VIDEO, anything else a
     * PHOTO.
     */
    public static MediaType fromFileName(final String fileName) {
        final String name = fileName.toLowerCase(java.util.Locale.US);
        for (String extension : new String[] {".mp4", ".3gp", ".mov", ".mkv", ".webm", ".avi", ".m4v"}) {
            if (name.endsWith(extension)) {
                return VIDEO;
            }
        }
        return PHOTO;
    }
}
