package com.amazon.sics;

import java.util.EnumSet;
import java.util.Set;

/**
 * How available images are held: as bitmaps, as direct textures (devices that have them), or
 * the best the device has.
 */
public enum SicsMode {
    Auto(EnumSet.allOf(SicsImageFormat.class)),
    Bitmap(EnumSet.of(SicsImageFormat.RGBA)),
    DirectTexture(EnumSet.allOf(SicsImageFormat.class));

    private final Set<SicsImageFormat> supportedImageFormats;

    SicsMode(final Set<SicsImageFormat> supportedImageFormats) {
        this.supportedImageFormats = supportedImageFormats;
    }

    final Set<SicsImageFormat> getSupportedImageFormats() {
        return supportedImageFormats;
    }
}
