/*
 * Records widget events on disk instead of reporting them. Each report method maps to one
 * QueuedEvent and calls queue. queue marshals a MetricsEvent into a new, uniquely named parcel
 * file under the metrics path, in a subfolder named after the current process id. If the folder
 * cannot be made or the file cannot be written, queue logs a warning and drops the event; nothing
 * is thrown to the caller.
 */
package com.amazon.appunique.appwidget.metrics;

import android.content.Context;
import android.os.Parcel;
import android.os.Process;
import android.util.Log;

import com.amazon.appunique.appwidget.model.DiscoverWidgetData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The metrics engine of the widget's own process: no metrics client runs there, so each event is
 * written as a parcel file under the metrics path, one folder per process, and
 * {@link QueuedMetricsProcessor} reports them from the main process.
 */
public class QueuingMetricsEngine extends Metrics.NoMainProcessMetrics {
    private static final String TAG = QueuingMetricsEngine.class.getSimpleName();

    /**
     * queue writes each constant's name() into the file as the event name, so renaming a constant
     * changes what is stored on disk.
     */
    public enum QueuedEvent {
        EXCEPTION,
        FORCE_UPDATE,
        UPDATE,
        CTA_CLICK,
        MISSION_LINK,
        PRODUCT_LINK,
        PRODUCT_RECOMMENDED,
        REFRESH_CLICK,
        ON_DELETED,
        ON_ENABLED,
        ON_DISABLED,
        ON_UPDATE
    }

    public QueuingMetricsEngine(final Context context) {
        super(context);
    }

    /**
     * The root folder that holds every process's subfolder, placed under the app's files
     * directory.
     */
    public static File getMetricsPath(final Context context) {
        return new File(context.getFilesDir(), "discover-widget-metrics");
    }

    void queue(final QueuedEvent event, final String... arguments) {
        // One subfolder per process id, so files written by different processes never share a
        // folder.
        final File dir = new File(getMetricsPath(context), String.valueOf(Process.myPid()));
        // isDirectory is checked first, so mkdirs runs only when the folder is missing. If the
        // folder cannot be made, the event is dropped with a warning.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "Could not create " + dir);
            return;
        }
        final Parcel parcel = Parcel.obtain();
        // createTempFile gives each event its own generated name in the folder, so no event
        // overwrites another.
        try (FileOutputStream out = new FileOutputStream(File.createTempFile("event", ".parcel", dir))) {
            // The timestamp is the wall-clock time of queuing, not the time the event is later
            // read.
            new MetricsEvent(event.name(), System.currentTimeMillis(), arguments).writeToParcel(parcel, 0);
            out.write(parcel.marshall());
        } catch (final IOException e) {
            Log.w(TAG, "Could not queue " + event, e);
        } finally {
            // The obtained parcel goes back to the pool in every case, including when writing the
            // file fails.
            parcel.recycle();
        }
    }

    @Override
    public void reportException(final Metrics.ErrorContext errorContext, final Throwable t) {
        // Only the error context's name and the throwable's simple class name are kept; the
        // message and stack trace are not written.
        queue(QueuedEvent.EXCEPTION, errorContext.name(), t.getClass().getSimpleName());
    }

    @Override
    public void reportForceUpdate() {
        queue(QueuedEvent.FORCE_UPDATE);
    }

    @Override
    public void reportUpdate() {
        queue(QueuedEvent.UPDATE);
    }

    @Override
    public void reportCtaClick() {
        queue(QueuedEvent.CTA_CLICK);
    }

    @Override
    public void reportMissionLink(final DiscoverWidgetData data) {
        // The card passed in is not written. Here and in the two product methods below, only the
        // event name is queued.
        queue(QueuedEvent.MISSION_LINK);
    }

    @Override
    public void reportProductLink(final DiscoverWidgetData data) {
        queue(QueuedEvent.PRODUCT_LINK);
    }

    @Override
    public void reportProductRecommended(final DiscoverWidgetData data) {
        queue(QueuedEvent.PRODUCT_RECOMMENDED);
    }

    @Override
    public void reportRefreshClick() {
        queue(QueuedEvent.REFRESH_CLICK);
    }

    @Override
    public void reportOnDeleted() {
        queue(QueuedEvent.ON_DELETED);
    }

    @Override
    public void reportOnEnabled() {
        queue(QueuedEvent.ON_ENABLED);
    }

    @Override
    public void reportOnDisabled() {
        queue(QueuedEvent.ON_DISABLED);
    }

    @Override
    public void reportOnUpdate() {
        queue(QueuedEvent.ON_UPDATE);
    }
}
