package com.a9.cameralibrary;

/**
 * Implemented by the parent fragment that works out the region of interest from the camera view's
 * size.
 */
public interface ROIProvider {
    void onFragmentViewRendered(int width, int height);
}
