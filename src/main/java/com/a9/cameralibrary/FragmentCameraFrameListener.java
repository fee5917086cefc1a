package com.a9.cameralibrary;

/**
 * Receives the preview frames of the camera, with the region of interest that the screen shows.
 */
public interface FragmentCameraFrameListener extends CameraErrorListener {
    void onReceiveFrame(byte[] image, int imageWidth, int imageHeight, int imageStride, int pixelFormat,
            int roiX, int roiY, int roiWidth, int roiHeight, long timestamp);
}
