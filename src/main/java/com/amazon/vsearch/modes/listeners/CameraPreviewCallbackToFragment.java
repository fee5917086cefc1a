package com.amazon.vsearch.modes.listeners;

/**
 * A mode fragment that wants to know when the camera preview resumed.
 */
public interface CameraPreviewCallbackToFragment {

    void cameraPreviewResumed();
}
