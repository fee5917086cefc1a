package com.amazon.alexa.sdk.internal;

import java.io.File;
import java.io.InputStream;

/**
 * Keeps data, such as attached audio, in the SDK's private files, under a key.
 */
public interface InternalFileManager {

    /**
     * Stores the stream's data under the key, replacing what was there.
     *
     * @return whether it was stored
     */
    boolean commitData(String key, InputStream data);

    /**
     * Returns the file holding the key's data, or null if there is none.
     */
    File getFile(String key);

    /**
     * Deletes everything stored.
     */
    void deleteAll();
}
