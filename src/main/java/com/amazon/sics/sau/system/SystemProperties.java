package com.amazon.sics.sau.system;

/**
 * Reads the device's system properties (those of {@code getprop}).
 */
public final class SystemProperties {

    private SystemProperties() {
    }

    /**
     * @return the value of the property, or {@code def} when it is not set
     */
    public static String get(final String key, final String def) {
        return android.os.SystemProperties.get(key, def);
    }
}
