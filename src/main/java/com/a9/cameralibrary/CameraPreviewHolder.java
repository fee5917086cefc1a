package com.a9.cameralibrary;

/**
 * Hands out the preview view that the camera draws into.
 */
public interface CameraPreviewHolder {
    FragmentA9CameraPreview newCameraPreview();
}
