package com.amazon.vsearch.modes.listeners;

import com.a9.cameralibrary.FragmentA9CameraPreview;
import com.a9.cameralibrary.FragmentCameraFrameListener;

/**
 * Hands camera frames and the flash controller of the current camera preview to the modes.
 */
public interface CameraFrameProvider {

    void registerCameraFrameListener(FragmentCameraFrameListener listener);

    void unregisterCameraFrameListener();

    FragmentA9CameraPreview.CameraFlashController getFlashController();
}
