package com.a9.cameralibrary;

/**
 * Which camera the fragment opens.
 */
public enum CameraOpenMode {
    UNKOWN,
    FIRST_BACK_FACING,
    FIRST_FRONT_FACING
}
