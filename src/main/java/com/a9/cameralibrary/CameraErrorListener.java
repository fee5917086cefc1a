package com.a9.cameralibrary;

/**
 * Implemented by the parent fragment that wants to hear about camera failures.
 */
public interface CameraErrorListener {
    void onCameraError(CameraErrorReason reason, String message);
}
