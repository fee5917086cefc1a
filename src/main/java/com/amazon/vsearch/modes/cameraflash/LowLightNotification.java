package com.amazon.vsearch.modes.cameraflash;

/**
 * The message that suggests the flash when the camera sees too little light.
 */
public interface LowLightNotification {

    /** Returns true when the message starts showing. */
    boolean show();

    void cancel();

    boolean isShowing();

    /** Allows show() again at once. */
    void reset();
}
