/*
 * Holds the registered inspectors. Each broadcast builds a folder from the base directory plus the
 * optional directory-name extra, then has every inspector write through one shared writer factory,
 * which is released afterwards. The list is copy-on-write, so adding or removing inspectors during
 * a broadcast leaves the loop in progress unchanged.
 */
package com.amazon.sics.sau.inspector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.sics.sau.Utils;
import com.amazon.sics.sau.logging.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hears the inspect broadcast of {@link InspectorTool} and has every registered inspector write
 * its state into the broadcast's folder under {@link InspectorTool#DIRECTORY}.
 */
class InspectorReceiver extends BroadcastReceiver {
    private static final String TAG = Utils.getTag(InspectorReceiver.class);

    private final Logger log = new Logger(TAG, TAG);
    private final List<IInspectable> inspectors = new CopyOnWriteArrayList<IInspectable>();

    void addInspector(final IInspectable inspector) {
        inspectors.add(inspector);
    }

    /**
     * @return whether no inspector is left
     */
    boolean removeInspector(final IInspectable inspector) {
        // Removing an inspector that was never added throws rather than being ignored; the
        // returned emptiness tells the caller when the last one is gone.
        if (!inspectors.remove(inspector)) {
            throw new IllegalArgumentException("Not registered: " + inspector);
        }
        return inspectors.isEmpty();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Bundle extras = intent.getExtras();
        final String directory = InspectorTool.DIRECTORY
                + (extras != null ? extras.getString(InspectorTool.DIRNAME) + "/" : "");
        FileUtils.createDirectory(directory);
        final WriterFactory writerFactory = new WriterFactory(directory, context.getPackageName());
        try {
            for (IInspectable inspector : inspectors) {
                inspector.inspect(writerFactory);
            }
        } catch (IOException e) {
            log.e(e, "Inspection failed");
        } finally {
            writerFactory.releaseAllWriters();
        }
    }
}
