package com.amazon.mobile.ssnap.clientstore.filestore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File helpers of the file store.
 */
final class SsnapFileUtils {

    private SsnapFileUtils() {
    }

    /**
     * Creates each directory that is missing, like {@link File#mkdirs()}, but a failure throws with
     * its cause instead of returning false.
     *
     * @throws IllegalStateException if a directory cannot be created
     */
    static void ensureDirectory(File... directories) {
        for (File directory : directories) {
            try {
                Files.createDirectories(directory.toPath());
            } catch (IOException e) {
                throw new IllegalStateException("Unable to create directory " + directory, e);
            }
        }
    }
}
