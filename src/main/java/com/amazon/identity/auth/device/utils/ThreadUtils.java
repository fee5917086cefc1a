package com.amazon.identity.auth.device.utils;

/**
 * The utilities' name for {@link com.amazon.identity.auth.device.thread.ThreadUtils}.
 */
public final class ThreadUtils extends com.amazon.identity.auth.device.thread.ThreadUtils {

    private ThreadUtils() {
    }
}
