/*
 * Hands out a new no-op TLogger on each call, ignoring the name.
 */
package com.amazon.tlogger;

@Deprecated
public final class TLoggerFactory {
    public static TLogger getLogger(String name) {
        return new TLogger(new amazon.profile.TLogger());
    }
}
