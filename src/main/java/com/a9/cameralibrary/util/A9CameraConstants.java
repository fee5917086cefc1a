package com.a9.cameralibrary.util;

/**
 * Camera values shared by the library's classes.
 */
public final class A9CameraConstants {
    /**
     * The id of the camera that was opened last, whose orientation the preview follows.
     */
    public static volatile int CURRENT_CAMERA_ID = 0;

    private A9CameraConstants() {
    }
}
