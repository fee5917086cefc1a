package com.amazon.sics;

import java.util.EnumSet;
import java.util.Set;

/**
 * Package private image info interface class.
 */
final class SicsImageInfo {
    private final int height;
    private final int width;
    private final boolean hasTransparency;
    /**
     * An EnumSet, so repeated format ids collapse into one entry.
     */
    private final Set<SicsImageFormat> supportedImageFormats = EnumSet.noneOf(SicsImageFormat.class);

    /**
     * Image supported image format constructor.
     *
     * @param width The pixel width of the image
     * @param height The pixel height of the image
     * @param supportedImageFormatIds The format ids the image supports
     * @param transparency The transparency state of image
     * @throws IllegalArgumentException if the image format doesn't exist.
     */
    SicsImageInfo(int width, int height, int[] supportedImageFormatIds, boolean transparency)
            throws IllegalArgumentException {
        this.width = width;
        this.height = height;
        // Any unknown id aborts construction. An empty array gives an empty format set.
        for (int imageFormatId : supportedImageFormatIds) {
            SicsImageFormat imageFormat = SicsImageFormat.getImageFormat(imageFormatId);
            if (imageFormat == null) {
                throw new IllegalArgumentException(
                        "Invalid Image passed! Cannot find image format with id " + imageFormatId);
            }
            this.supportedImageFormats.add(imageFormat);
        }
        this.hasTransparency = transparency;
    }

    /**
     * @return The pixel width of this image.
     */
    public final int getWidth() {
        return this.width;
    }

    /**
     * @return The pixel height of this image.
     */
    public final int getHeight() {
        return this.height;
    }

    /**
     * @return Image formats supported by this image.
     */
    public final Set<SicsImageFormat> getSupportedImageFormats() {
        // This returns the internal set itself, so a caller's changes alter this info.
        return this.supportedImageFormats;
    }

    /**
     * @return Whether this image has transparency or not.
     */
    public final boolean hasTransparency() {
        return this.hasTransparency;
    }
}
