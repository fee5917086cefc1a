/*
 * Drains metric events saved as parcel files in subdirectories of the queuing engine's metrics
 * path. Each file is handed to a MetricsReporter as one event, then the file and its directory are
 * deleted.
 */
package com.amazon.appunique.appwidget.metrics;

import android.content.Context;
import android.os.Parcel;

import java.io.File;
import java.io.FileInputStream;

public class QueuedMetricsProcessor {
    /**
     * One call per decoded event, one per file that fails to read or decode.
     */
    public interface MetricsReporter {
        public void reportException(final Metrics.ErrorContext context, final Throwable e);

        public void reportMetricsEvent(MetricsEvent event);
    }

    public static void processQueuedMetrics(final Context context, final MetricsReporter metricsReporter) {
        // Only subdirectories are scanned; listFiles returns null when the path is missing or
        // unreadable, which skips the drain.
        File[] subDirs = QueuingMetricsEngine.getMetricsPath(context).listFiles(File::isDirectory);
        if (subDirs != null) {
            for (File subDir : subDirs) {
                File[] files = subDir.listFiles(File::isFile);

                if (files != null) {
                    for (File file : files) {
                        try (FileInputStream fis = new FileInputStream(file)) {
                            byte[] buffer = new byte[(int) file.length()];
                            // read the whole file into the buffer, stopping early at end of stream
                            for (int pos = 0, remaining = buffer.length, read;
                                 remaining > 0 && (read = fis.read(buffer, pos, remaining)) != -1;
                                 pos += read, remaining -= read) {
                            }
                            // Unmarshalling leaves the read position at the end of the data, so it
                            // is reset to zero before the event is read.
                            Parcel parcel = Parcel.obtain();
                            parcel.unmarshall(buffer, 0, buffer.length);
                            parcel.setDataPosition(0);
                            MetricsEvent event = MetricsEvent.CREATOR.createFromParcel(parcel);
                            parcel.recycle();

                            metricsReporter.reportMetricsEvent(event);
                        } catch (Exception e) {
                            metricsReporter.reportException(Metrics.ErrorContext.ANALYTICS_QUEUE, e);
                        }
                        // Deleted whether or not it decoded, so a bad file is reported once rather
                        // than on every drain.
                        file.delete();
                    }
                }
                // Deleting a directory fails while it still holds files, so such a directory stays
                // for the next drain.
                subDir.delete();
            }
        }
    }
}
