package com.valrorel.android.engine.library.sensors;

/**
 * How the device is held, with its clockwise rotation from portrait in degrees.
 */
public enum DeviceOrientation {
    PORTRAIT(0),
    RIGHT_LANDSCAPE(90),
    LEFT_LANDSCAPE(270);

    public final int degreesClockwise;

    DeviceOrientation(int degreesClockwise) {
        this.degreesClockwise = degreesClockwise;
    }
}
