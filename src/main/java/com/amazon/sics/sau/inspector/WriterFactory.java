package com.amazon.sics.sau.inspector;

import com.amazon.sics.sau.Utils;
import com.amazon.sics.sau.logging.Logger;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * A factory-like class for handling external writers.
 */
public class WriterFactory {
    private static final String TAG = Utils.getTag(InspectorReceiver.class);
    private final Logger log;
    private final Object lock = new Object();
    private final List<Writer> writers;
    private final String directory;
    private final String applicationName;

    /**
     * Constructs the factory.
     * @param directory is an absolute path name of a directory where to save files.
     * @param applicationName is a name of the application being inspected.
     */
    WriterFactory(String directory, String applicationName) {
        this.directory = directory;
        this.applicationName = applicationName;
        log = new Logger(TAG, TAG);
        writers = new ArrayList<Writer>();
    }

    /**
     * Creates a BufferedWriter for a specified type of stream.
     * @param type is a type of {@link com.amazon.sics.sau.inspector.StreamType} of the stream.
     * @param name is a suggested name of the stream.
     * @return a BufferedWriter for a file.
     * @throws IOException.
     */
    public Writer createWriter(final StreamType type, final String name) throws IOException {
        synchronized (lock) {
            final FileWriter fileWriter;
            switch (type) {
                case DB_FILE:
                    // No separator is inserted: directory "/d/", application "app" and name "x"
                    // give "/d/app_x.db". The directory must therefore end with one.
                    fileWriter = FileUtils.createFileWriter(directory + applicationName + "_" + name + ".db");
                    break;
                case TEXT_FILE:
                    fileWriter = FileUtils.createFileWriter(directory + applicationName + "_" + name + ".txt");
                    break;
                case CSV_FILE:
                    fileWriter = FileUtils.createFileWriter(directory + applicationName + "_" + name + ".csv");
                    break;
                default:
                    // Should never happen.
                    log.e("Unsupported type of stream.");
                    throw new IOException("Unsupported type of file");
            }
            // Tracked so releaseAllWriters can close writers the caller never released. Closing
            // the BufferedWriter also closes the underlying FileWriter.
            final BufferedWriter result = new BufferedWriter(fileWriter);
            writers.add(result);
            return result;
        }
    }

    /**
     * Destroys a Writer.
     * @param writer is a Writer to be released.
     */
    public void releaseWriter(final Writer writer) {
        synchronized (lock) {
            // Closes even a writer this factory did not create. Removing an untracked writer
            // changes nothing.
            FileUtils.closeStream(writer);
            writers.remove(writer);
        }
    }

    /**
     * Destroys all Writers and clears the structure of created Writers.
     */
    public void releaseAllWriters() {
        synchronized (lock) {
            // Close failures are logged by closeStream and do not stop the loop. The list is
            // cleared regardless.
            for (final Writer w : writers) {
                FileUtils.closeStream(w);
            }
            writers.clear();
        }
    }
}
