package com.a9.cameralibrary;

/**
 * Implemented by the parent fragment that wants to know when the preview runs again.
 */
public interface CameraPreviewCallback {
    void cameraPreviewResumed();
}
