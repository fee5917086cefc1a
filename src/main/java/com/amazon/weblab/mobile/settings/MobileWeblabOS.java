package com.amazon.weblab.mobile.settings;

/**
 * Operating System Name types
 */
public enum MobileWeblabOS {
    /**
     * Android
     */
    ANDROID("ANDROID"),

    /**
     * Amazon FireOS
     */
    FIRE_OS("FIRE-OS");

    /**
     * Wire value sent to the service. For FIRE_OS it differs from name() by using a hyphen.
     */
    private final String value;

    private MobileWeblabOS(String newVal) {
        value = newVal;
    }

    /**
     * Gets a String representation of the OS Type used for communication with the Mobile Weblab Service
     * @return A String representation of the OS Type.
     */
    public String toString() {
        // Returns the wire value, for example "FIRE-OS" rather than "FIRE_OS"; use name() for
        // the constant's name.
        return this.value;
    }
}
