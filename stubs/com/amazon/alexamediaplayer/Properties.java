// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer;

/** The device's system properties are not here: each property reads as its default. */
public final class Properties {
    private Properties() {
    }

    public static boolean getProperty(String name, boolean defaultValue) {
        return defaultValue;
    }

    public static int getProperty(String name, int defaultValue) {
        return defaultValue;
    }
}
