package com.amazon.alexamediaplayer.util;

/**
 * Log tags of the media player: "AMP_" and the class name, cut to the 23 characters that Android
 * allows a tag.
 */
public final class AMPLogger {

    static final String PREFIX = "AMP_";
    private static final int MAX_TAG_LENGTH = 23;

    private AMPLogger() {
    }

    public static String tagForClass(Class<?> cls) {
        String tag = PREFIX + cls.getSimpleName();
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }
}
