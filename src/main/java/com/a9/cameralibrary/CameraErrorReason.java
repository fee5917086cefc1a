package com.a9.cameralibrary;

/**
 * Why the camera preview could not run.
 */
public enum CameraErrorReason {
    CAMERA_OBJECT_NULL,
    CAMERA_CONNECTION_ERROR,
    CAMERA_EXCEPTION_ERROR,
    NO_PREVIEW_SIZES_MEET_CONSTRAINTS
}
