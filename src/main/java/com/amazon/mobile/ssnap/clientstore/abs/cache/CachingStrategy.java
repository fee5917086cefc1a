/*
 * Contract for a cache that maps string keys to stored files and can be emptied in a single call.
 */
package com.amazon.mobile.ssnap.clientstore.abs.cache;

import java.io.File;
import java.io.IOException;

/** Caching strategies. */
public interface CachingStrategy {
    File getFile(String key) throws IOException;
    void addFile(String uri, File file) throws IOException;
    void clearCache();
}
