package com.amazon.mShop.metrics.nexus;

import android.content.Context;

import com.amazon.client.metrics.nexus.NexusEventRecorder;
import com.amazon.client.metrics.nexus.RecorderConfig;
import com.amazon.mShop.metrics.nexus.messages.NexusMessageType;
import com.amazon.mShop.platform.AndroidPlatform;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * Util class to provide NexusEventRecorder for specified NexusMessageType.
 *
 */
/*package*/ class NexusEventRecorderProvider {

    /*
     * Each Nexus producer has its own set of callback threads, so we should only create
     * 1 NexusEventRecorder for producer.
     */
    private static final Map<NexusMessageType, NexusEventRecorder> NEXUS_EVENT_RECORDERS = new HashMap<>();


    /**
     * This needs to be synchronized so that NEXUS_EVENT_RECORDERS is not modified by multiple threads.
     *
     * @param nexusMessageType of the event being recorded.
     * @return the NexusEventRecorder which handles the recording of the specified nexusMessageType
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     */
    /*package*/ static synchronized NexusEventRecorder provideNexusEventRecorder(final NexusMessageType nexusMessageType) throws IllegalArgumentException, IllegalStateException {
        // Null is rejected here, before it could reach the map or the switch.
        Preconditions.checkArgument(nexusMessageType != null, "nexusMessageType cannot be null");

        NexusEventRecorder nexusEventRecorder = NEXUS_EVENT_RECORDERS.get(nexusMessageType);
        // One recorder per message type for the life of the process. The method lock keeps two
        // threads from creating two recorders for the same type.
        if (nexusEventRecorder == null) {

            final Context context = AndroidPlatform.getInstance().getApplicationContext();
            final String nexusProducerId;
            switch (nexusMessageType) {
                case APPLICATION_STATE:
                    // Each message type maps to its own producer id string resource, and so to its
                    // own producer.
                    nexusProducerId = context.getString(R.string.nexus_producer_id_default);
                    break;

                case LOCATION_STATE:
                    nexusProducerId = context.getString(R.string.nexus_producer_id_location);
                    break;
                case APPNAV_EVENT:
                    nexusProducerId = context.getString(R.string.nexus_producer_id_appnav);
                    break;
                case APP_INSTALL:
                    nexusProducerId = context.getString(R.string.nexus_producer_id_app_install);
                    break;
                default:
                    // Nothing is cached for an unmapped type, so every request for it throws
                    // again.
                    throw new IllegalStateException("Nexus event recorder is not defined for Nexus Message Type: " + nexusMessageType);
            }

            final RecorderConfig recorderConfig = RecorderConfig.newBuilder(context, nexusProducerId).build();
            nexusEventRecorder = NexusEventRecorder.get(recorderConfig);
            // Cached only after creation succeeds; if building the config or the recorder throws,
            // the next call retries.
            NEXUS_EVENT_RECORDERS.put(nexusMessageType, nexusEventRecorder);
        }

        return nexusEventRecorder;
    }
}
