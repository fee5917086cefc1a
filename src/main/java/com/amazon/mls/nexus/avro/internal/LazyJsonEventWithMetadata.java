package com.amazon.mls.nexus.avro.internal;

import com.amazon.mls.api.events.json.JsonEvent;
import com.amazon.mls.config.ConfigurationApi;
import com.amazon.mls.config.exceptions.SkipException;
import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;
import com.amazon.mls.config.internal.core.metrics.InternalMetrics;
import com.amazon.mls.config.internal.core.util.Strings;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.apache.avro.Schema;
import org.apache.avro.io.Encoder;
import org.apache.avro.io.EncoderFactory;
import org.apache.avro.specific.SpecificData;
import org.apache.avro.specific.SpecificDatumWriter;
import org.apache.avro.specific.SpecificRecord;
import org.json.JSONObject;

/** A wrapper for an Avro SpecificRecord that lazily adds metadata and converts into a JsonEvent. */
public class LazyJsonEventWithMetadata {

    /**
     * A snapshot taken once at construction; later metadata changes never reach this event.
     */
    private final Map<String, String> eventMetadata;

    private final String schemaId;
    private final String producerId;
    private final SpecificRecord record;
    private JsonEvent jsonEvent;

    /**
     * @param configurationApi The directory for a client to get remote config metadata.
     * @param schemaId The id of the schema that should be used to add to the JSON.
     * @param producerId The id of the producer used in the JSON.
     * @param record The SpecificRecord to add metadata to and convert to JsonEvent.
     */
    public LazyJsonEventWithMetadata(
            final ConfigurationApi configurationApi,
            final String schemaId,
            final String producerId,
            final SpecificRecord record) {
        // An unavailable config gives an empty map here, not an exception, so construction itself
        // never fails on metadata.
        this.eventMetadata = getMetadata(configurationApi);
        this.schemaId = schemaId;
        this.producerId = producerId;
        this.record = record;
    }

    /**
     * @return The generated JsonEvent from the provided SpecificRecord and metadata. Thread safe and
     *     lazily initialized.
     */
    public synchronized JsonEvent getEvent() {
        // The JSON is built once and cached. A failure leaves jsonEvent null, so every later call
        // retries and throws again. The method is synchronized so two threads cannot serialize the
        // same record at once.
        if (this.jsonEvent == null) {
            try {
                // The caller's record is changed in place, and this must happen before serializing
                // so the JSON includes the metadata.
                addMissingAppContextFields(this.record);
                this.jsonEvent =
                        new JsonEvent(
                                this.schemaId, this.producerId, new JSONObject(avroToJson(this.record)));
            } catch (final Exception e) {
                InternalMetrics.logCounter("avro_failed_avro_serialization_e");
                LogcatProxy.log(
                        LogLevel.ERROR, "Exception serializing SpecificRecord to JsonEvent. The event was lost!", e);
                // Every failure, including a SkipException from the type checks, is counted,
                // logged and rethrown as a SkipException.
                throw new SkipException("Failed to serialize Avro to JSONObject.", e);
            }
        }
        return this.jsonEvent;
    }

    /**
     * Hard-coded way of dealing with metadata.
     *
     * @param event to add all metadata fields to
     */
    private void addMissingAppContextFields(final SpecificRecord event) {
        // in an event, get the field "appContext"
        final Schema.Field appContextField = event.getSchema().getField("appContext");
        if (appContextField == null) {
            // this event has no knowledge about the metadata, so we can stop
            return;
        }
        final Schema appContextSchema = appContextField.schema();
        // A non-record appContext leaves the event untouched, and serialization still goes ahead.
        if (!Schema.Type.RECORD.equals(appContextSchema.getType())) {
            LogcatProxy.log(
                    "field \"appContext\" in schema does not have the correct schema type," + " expected RECORD");
            return;
        }
        // if the appContext record is not set, create it; then fill every unset field from the metadata
        SpecificRecord eventAppContext = (SpecificRecord) event.get(appContextField.pos());
        if (eventAppContext == null) {
            // all fields are missing in the appContext record, add them
            eventAppContext = (SpecificRecord) new SpecificData().newRecord(null, appContextSchema);
            event.put(appContextField.pos(), eventAppContext);
        }
        for (final Schema.Field field : appContextSchema.getFields()) {
            final Object existingValue = eventAppContext.get(field.pos());
            if (existingValue == null) {
                // Only fields about to be filled must be string-typed. One unset non-string field
                // makes the whole event fail, while set non-string values only warn.
                checkFieldTypeError(field.name(), field.schema().getType());
                final String value = eventMetadata.get(field.name());
                // A key absent from the metadata is written as "", so after this loop no
                // appContext field is null.
                eventAppContext.put(field.pos(), value != null ? value : "");
            } else {
                checkFieldTypeWarning(field.name(), existingValue);
                // log warning if some value is not a String type
            }
        }
    }

    /**
     * @param event The record to convert to a JSON string.
     * @return The JSON string for the provided SpecificRecord.
     * @throws IOException if writing the record fails
     */
    private String avroToJson(final SpecificRecord event) throws IOException {
        // A new encoder, writer and buffer on each call; the 1024-byte buffer grows as needed.
        final EncoderFactory encoderFactory = new EncoderFactory();
        final SpecificDatumWriter specificDatumWriter = new SpecificDatumWriter();
        final ByteArrayOutputStream outBuffer = new ByteArrayOutputStream(1024);
        final DataOutputStream dataOutputStream = new DataOutputStream(outBuffer);

        String json;
        try {
            final Encoder jsonEncoder = encoderFactory.jsonEncoder(event.getSchema(), dataOutputStream);
            specificDatumWriter.setSchema(event.getSchema());
            specificDatumWriter.write(event, jsonEncoder);
            jsonEncoder.flush();
            // Decoded as UTF-8, the encoding Avro's JSON encoder writes.
            json = outBuffer.toString("UTF-8");
            // An empty result counts as a failure, never as an empty event.
            if (Strings.isNullOrEmpty(json)) {
                throw new SkipException("Null or empty String resulted from Avro serialization to " + "JSON.");
            }
        } finally {
            try {
                // Closing in finally releases the stream on every path. A close error is only
                // logged, so it cannot replace the result or the original exception.
                dataOutputStream.close();
            } catch (final IOException e) {
                LogcatProxy.log(LogLevel.ERROR, "IOException closing DataOutputStream when writing Avro to JSON", e);
            }
        }
        return json;
    }

    /**
     * @param configurationApi The directory for a client to get remote config metadata.
     * @return Returns the metadata from the remote config else an emptyMap and adds a comment to
     *     logcat.
     */
    private Map<String, String> getMetadata(final ConfigurationApi configurationApi) {
        Map<String, String> metadata;
        try {
            // Any exception along this call chain gives an empty map, and every unset appContext
            // string field then becomes "".
            metadata = configurationApi.getEventMetadata().getMetadataSnapshot().getMetadata();
        } catch (final Exception e) {
            metadata = Collections.emptyMap();
            LogcatProxy.log(
                    "Metadata is not ready yet for using with appContext."
                            + " Using empty metadata instead.", e);
        }
        return metadata;
    }

    /**
     * Logs a warning if the value is not a String.
     *
     * @param fieldName The name of the field of the SpecificRecord
     * @param existingValue The value of that field
     */
    private void checkFieldTypeWarning(final String fieldName, final Object existingValue) {
        // existingValue is never null here, so getClass() cannot throw.
        if (!(existingValue instanceof String)) {
            LogcatProxy.log(
                    LogLevel.WARN,
                    String.format(
                            Locale.US,
                            "appContext field %s is not of type String but has class %s",
                            fieldName,
                            existingValue.getClass().getCanonicalName()));
        }
    }

    /**
     * @param fieldName The name of the field of the SpecificRecord
     * @param type The type of that field
     * @throws SkipException in case type is not String
     */
    private void checkFieldTypeError(final String fieldName, final Schema.Type type) {
        if (!Schema.Type.STRING.equals(type)) {
            throw new SkipException(
                    String.format(Locale.US, "appContext field %s has %s type instead of String.", fieldName,
                            type.getName()));
        }
    }
}
