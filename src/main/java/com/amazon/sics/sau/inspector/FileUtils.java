package com.amazon.sics.sau.inspector;

import com.amazon.sics.sau.Utils;
import com.amazon.sics.sau.logging.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Utility class to provide file and stream operations.
 */
class FileUtils {
    private static final String TAG = Utils.getTag(FileUtils.class);
    private static final Logger LOG = new Logger(TAG, TAG);

    /**
     * Helper method to provide unified way to close streams and release resources.
     * @param stream a stream to be closed.
     * @return true if the stream could be closed, false otherwise.
     */
    public static boolean closeStream(final Closeable stream) {
        // Null counts as failure, so callers get false both for a null stream and for a close that
        // threw.
        boolean result = false;
        if (stream != null) {
            try {
                stream.close();
                result = true;
            }
            catch (IOException e) {
                LOG.e("Unable to close stream: " + e.getMessage());
            }
        }

        return result;
    }

    /**
     * A "handy file factory", that creates a file and returns a writer.
     * @param path is an absolute path name of the file to be created.
     * @return a FileWriter.
     * @throws IOException.
     */
    public static FileWriter createFileWriter(String path) throws IOException {
        // createNewFile returns false when the file already exists. The writer is still opened,
        // and FileWriter's default mode truncates that file. A missing parent directory makes
        // createNewFile throw instead.
        if (!new File(path).createNewFile()) {
            LOG.e("Unable to create file " + path);
        }
        return new FileWriter(path);
    }

    /**
     * Attempts to create a directory and returns a status.
     * @param path is an absolute path to a directory to be created.
     * @return true in case the directory could be created, false otherwise.
     */
    public static boolean createDirectory(String path) {
        boolean result = true;
        final File f = new File(path);
        // mkdirs also creates missing parents. An existing path yields true without creating
        // anything.
        if (!f.exists() && !f.mkdirs()) {
            result = false;
            LOG.e("Unable to create directory: " + path);
        }
        return result;
    }
}
