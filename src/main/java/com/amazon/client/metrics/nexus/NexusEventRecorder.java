package com.amazon.client.metrics.nexus;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Records the events of one producer: each event is stored as one JSON line in the producer's
 * event file (files/nexus/PRODUCER), from where the uploader sends them to the service.
 * There is one recorder per producer id.
 */
public final class NexusEventRecorder {
    private static final String TAG = "NexusEventRecorder";
    private static final Map<String, NexusEventRecorder> RECORDERS = new HashMap<>();

    private final File mEventFile;

    private NexusEventRecorder(final RecorderConfig config) {
        final File folder = new File(config.getContext().getFilesDir(), "nexus");
        mEventFile = new File(folder, config.getProducerId());
    }

    public static synchronized NexusEventRecorder get(final RecorderConfig config) {
        NexusEventRecorder recorder = RECORDERS.get(config.getProducerId());
        if (recorder == null) {
            recorder = new NexusEventRecorder(config);
            RECORDERS.put(config.getProducerId(), recorder);
        }
        return recorder;
    }

    /**
     * Stores an event (a JSON object or an Avro record, whose text form is its JSON) with the given
     * metadata: an ANONYMOUS event is stored as it is.
     */
    public synchronized void record(final Object event, final MetadataType metadataType) {
        if (event == null || metadataType == null) {
            throw new IllegalArgumentException("Nothing to record");
        }
        mEventFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(mEventFile, true)) {
            out.write((event.toString().replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "Could not store the event of " + mEventFile.getName(), e);
        }
    }
}
