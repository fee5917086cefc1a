/*
 * Chooses one image format by intersecting the image's formats with those the device and the
 * current mode support, then taking the one whose priority value is lowest.
 */
package com.amazon.sics;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Handles image format selection.
 */
final class SicsImageFormatSelector {
    public final SicsImageFormat getPreferredImageFormat(SicsInternalConfig config, 
                                                         Set<SicsImageFormat> supportedImageFormats) {
        // The TreeSet orders formats by priority value ascending; formats with equal values count
        // as duplicates, so only the first added is kept.
        TreeSet<SicsImageFormat> compatibleImageFormats = 
                new TreeSet<SicsImageFormat>(new Comparator<SicsImageFormat>() {
                    public int compare(SicsImageFormat lhs, SicsImageFormat rhs) {
                        return Integer.valueOf(lhs.getPriority().getValue()).compareTo(
                                Integer.valueOf(rhs.getPriority().getValue()));
                    }
                });

        compatibleImageFormats.addAll(supportedImageFormats);
        compatibleImageFormats.retainAll(config.getDeviceSupportedImageFormats());

        // Keep only the formats supported by the current mode, then pick the one with
        // the best priority.
        compatibleImageFormats.retainAll(config.getMode().getSupportedImageFormats());
        // first() throws NoSuchElementException if no format survives the intersections.
        return compatibleImageFormats.first();
    }
}
