package com.amazon.alexamediaplayer.util;

import com.amazon.androidlogutil.nicelogger.NiceLogger;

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

    public static NiceLogger loggerForClass(Class<?> cls) {
        return new NiceLogger(tagForClass(cls));
    }
}
