/*
 * Reports whether a named class can be loaded, by trying Class.forName and remembering each name
 * that loads in a static set, so later checks for that name skip the load. The method is
 * synchronized, so only one thread at a time reads or changes the shared set.
 */
package com.amazon.identity.platform.util;

import java.util.HashSet;

public final class PlatformUtils
{
    private static final String TAG;
    private static final HashSet<String> CACHE;
    
    static {
        TAG = PlatformUtils.class.getSimpleName();
        CACHE = new HashSet<String>();
    }
    
    private PlatformUtils() {
    }
    
    public static synchronized boolean isClassAvailable(final String className) {
        // Starts true, so a name already in the cache returns true with no new lookup.
        boolean available = true;
        // Only classes found to be present are cached; missing ones are looked up again on each call.
        if (!PlatformUtils.CACHE.contains(className)) {
            try {
                Class.forName(className);
                PlatformUtils.CACHE.add(className);
                final String tag = PlatformUtils.TAG;
                final String concat = "The platform has ".concat(String.valueOf(className));
            }
            catch (ClassNotFoundException ex) {
                final String tag2 = PlatformUtils.TAG;
                final String concat2 = "The platform does not have ".concat(String.valueOf(className));
                available = false;
            }
        }
        return available;
    }
}
