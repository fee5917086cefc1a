package com.a9.cameralibrary;

/**
 * Implemented by the activity that says whether it needs full-resolution preview frames.
 */
public interface FramePreviewQualityProvider {
    boolean needsFullResPreviewFrames();
}
