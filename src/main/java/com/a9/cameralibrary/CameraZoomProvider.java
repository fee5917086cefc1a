package com.a9.cameralibrary;

/**
 * Implemented by the parent fragment that decides whether pinching zooms the preview.
 */
public interface CameraZoomProvider {
    boolean isZoomEnabled();

    void onZoomBegin();

    void onZoomEnd();
}
