/*
 * Turns metric name/value maps into Avro Nexus records and hands them, wrapped in an
 * AvroNexusEvent, to the shared LoggingApi logger. logMetric checks its arguments and asks
 * isLoggingEnabled first. If logging is on, it gets a generator from the factory by message type,
 * fills it with the map and builds the record. log accepts a record built elsewhere. Both paths
 * read schemaId and producerId from the record's own schema fields through getStringField. One
 * lazily created instance is exposed through getInstance, while the protected constructor accepts
 * a different factory.
 */
package com.amazon.mShop.metrics.nexus;

import com.amazon.mShop.metrics.nexus.api.NexusClient;
import com.amazon.mShop.metrics.nexus.messages.NexusMessageGenerator;
import com.amazon.mShop.metrics.nexus.messages.NexusMessageGeneratorFactory;
import com.amazon.mShop.metrics.nexus.messages.NexusMessageType;
import com.amazon.mShop.metrics.nexus.util.NexusUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mls.api.LoggingApi;
import com.amazon.mls.nexus.avro.AvroNexusEvent;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

import org.apache.avro.Schema;
import org.apache.avro.specific.SpecificRecord;
import org.apache.avro.util.Utf8;

public class NexusClientImpl implements NexusClient {
    private static final String TAG = NexusClientImpl.class.getSimpleName();
    /**
     * Source of message generators; generateMetricMessage asks it for one on each call, keyed by
     * the message type.
     */
    private final NexusMessageGeneratorFactory mNexusMessageGeneratorFactory;

    public static NexusClientImpl getInstance() {
        return NexusClientImplHolder.INSTANCE;
    }
    
    private NexusClientImpl() {
        this(new NexusMessageGeneratorFactory());
    }
    
    protected NexusClientImpl(NexusMessageGeneratorFactory nexusMessageGeneratorFactory) {
        this.mNexusMessageGeneratorFactory = nexusMessageGeneratorFactory;
    }
    
    /**
     * Null arguments throw IllegalArgumentException. setMetricValues runs before
     * generateNexusMessage so the generator holds the map when it validates and builds the record.
     */
    private SpecificRecord generateMetricMessage(final NexusMessageType nexusMessageType, final Map<String, List<String>> metricNameValuePairs)
            throws IllegalArgumentException, IllegalStateException {
        DebugUtil.Log.d(TAG, "generateMetricMessage() - entering method. nexusMessageType:" + nexusMessageType);
        Preconditions.checkArgument(nexusMessageType != null, "nexusMessageType cannot be null");
        Preconditions.checkArgument(metricNameValuePairs != null, "metricNameValuePairs cannot be null");
        final NexusMessageGenerator nexusMessageGenerator = mNexusMessageGeneratorFactory.createMessageGenerator(nexusMessageType);
        
        nexusMessageGenerator.setMetricValues(metricNameValuePairs);
        return nexusMessageGenerator.generateNexusMessage();
    }
    
    @Override
    public void log(SpecificRecord nexusRecord, String producerId) {
        // A producerId stored in the record wins. The producerId argument is only a fallback for
        // when the record has no such field or its value is neither String nor Utf8. schemaId has
        // no fallback and may be passed on as null.
        String recordProducerId = getStringField(nexusRecord, "producerId");
        LoggingApi.getLogger().log(new AvroNexusEvent(getStringField(nexusRecord, "schemaId"),
                recordProducerId != null ? recordProducerId : producerId, nexusRecord));
    }

    @Override
    public void logMetric(NexusMessageType nexusMessageType, Map<String, List<String>> metricMap)
            throws IllegalArgumentException, IllegalStateException {
        DebugUtil.Log.d(TAG, "logMetric() - entering method. nexusMessageType:" + nexusMessageType);
        Preconditions.checkArgument(nexusMessageType != null, "nexusMessageType cannot be null");
        Preconditions.checkArgument(metricMap != null, "metricNameValuePairs cannot be null");
        // When Nexus is disabled, the arguments are still checked above, but no generator is
        // created and nothing is sent; only a warning is written.
        if (isLoggingEnabled()) {
            final SpecificRecord metricMessage = generateMetricMessage(nexusMessageType, metricMap);
            DebugUtil.Log.d(TAG, "Nexus Metric: " + metricMessage.toString());
            LoggingApi.getLogger().log(getAvroEvent(metricMessage));
        } else {
            DebugUtil.Log.w(TAG, "Metric was not logged. Logging has been disabled.");
        }
    }
    
    @Override
    public boolean isLoggingEnabled() {
        return NexusUtils.INSTANCE.isNexusEnabled();
    }
    
    /**
     * Unlike log, there is no fallback producerId here, so a record without a producerId field
     * yields an event whose producer is null.
     */
    private AvroNexusEvent getAvroEvent(SpecificRecord nexusRecord) {
        String schemaId = getStringField(nexusRecord, "schemaId");
        String producerId = getStringField(nexusRecord, "producerId");
        return new AvroNexusEvent(schemaId, producerId, nexusRecord);
    }
    
    /**
     * Looks the field up by name in the record's schema and reads it by position. Avro can hold
     * strings as String or as Utf8, so both are converted. Any other type, a missing field, or any
     * exception while reading returns null.
     */
    private String getStringField(SpecificRecord record, String fieldName) {
        try {
            Schema.Field schemaIdField = record.getSchema().getField(fieldName);
            if (schemaIdField == null) {
                return null;
            }
            Object schemaIdObject = record.get(schemaIdField.pos());
            if (schemaIdObject instanceof String) {
                return (String)schemaIdObject;
            } else if (schemaIdObject instanceof Utf8) {
                return ((Utf8)schemaIdObject).toString();
            }
        } catch(Exception e) { }
        return null;
    }
    
    /**
     * The JVM loads this holder class, and so builds INSTANCE, only on the first getInstance call,
     * which gives lazy, thread-safe creation without explicit locking.
     */
    private static class NexusClientImplHolder {
		private static final NexusClientImpl INSTANCE = new NexusClientImpl();
	}
}
