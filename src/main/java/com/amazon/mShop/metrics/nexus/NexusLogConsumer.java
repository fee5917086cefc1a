/*
 * Sends each consumed LogEvent's JSON payload to a NexusEventRecorder chosen by the event's
 * producer metadata. Before recording, it adds producerId, a random messageId and an ISO 8601
 * timestamp wherever those keys are absent. Values the caller already set are kept.
 */
package com.amazon.mShop.metrics.nexus;

import android.util.Log;

import com.amazon.client.metrics.nexus.MetadataType;
import com.amazon.client.metrics.nexus.NexusEventRecorder;
import com.amazon.client.metrics.nexus.RecorderConfig;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.platform.logging.LogConsumer;
import com.amazon.platform.logging.LogEvent;
import com.amazon.platform.util.DateFormat;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A consumer which forwards LogEvent payloads to Nexus through a NexusEventRecorder.
 */
public class NexusLogConsumer implements LogConsumer {
    private static final String TAG = NexusLogConsumer.class.getSimpleName();
    
    public static final String PRODUCER = "producer";
    
    private static final String PRODUCER_ID = "producerId";
    private static final String MESSAGE_ID = "messageId";
    private static final String TIMESTAMP = "timestamp";

    @Override
    public void consume(LogEvent event) {
        // Grab the producer from the LogEvent meta-data
        String producer = event.getMetaData(PRODUCER);
        // Without producer metadata there is no recorder to pick, so the event is rejected with
        // IllegalArgumentException rather than silently dropped.
        if (producer == null) throw new IllegalArgumentException(
                "Must specify producer meta-data when using Nexus logger");

        // Build a NexusEventRecorder for the producer
        NexusEventRecorder recorder = NexusEventRecorder.get(
                RecorderConfig
                        .newBuilder(AndroidPlatform.getInstance().getApplicationContext(), producer)
                        .build());

        JSONObject payload = event.getPayload();
        // A JSONException stops the remaining defaults from being added, but the payload is still
        // recorded below with whatever keys it holds by then.
        try {
            if (!payload.has(PRODUCER_ID))
                payload.put(PRODUCER_ID, producer);
            if (!payload.has(MESSAGE_ID))
                payload.put(MESSAGE_ID, UUID.randomUUID().toString());
            if (!payload.has(TIMESTAMP))
                payload.put(TIMESTAMP, DateFormat.formatISO8601(new Date()));
        } catch (JSONException e) {
            Log.e(TAG, "Failed to amend data", e);
        }
        if (DebugSettings.isDebugEnabled())
            Log.d(TAG, "Logging nexus event " + payload + " to " + producer);
        recorder.record(payload, MetadataType.ANONYMOUS);
    }
}
