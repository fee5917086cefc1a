package com.amazon.weblab.mobile;

import java.util.Map;

/**
 * Immutable contract that defines the Mobile Weblabs Client Attributes.
 */
public interface IMobileWeblabClientAttributes {
    /**
     * Represents the Application name
     * @return Application name
     */
    String getAppName();

    /**
     * Represents the Treatment Assignments Attributes
     * @return Read-Only Dictionary [name=value] of Weblabs and Treatment Assignments
     */
    Map<String, String> getWeblabs();

    /**
     * Represents the Application Version
     * @return Application Version
     */
    String getApplicationVersion();

    /**
     * Represents the Operating System versions
     * @return Operating System versions
     */
    String getOSVersion();

    /**
     * Operating System Name
     * @return Operating System Name
     */
    OS getOSName();

    /**
     * Operating System Name types
     */
    enum OS {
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

        private OS(String newVal) {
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
}
