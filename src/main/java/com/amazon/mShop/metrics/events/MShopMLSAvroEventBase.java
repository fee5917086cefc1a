package com.amazon.mShop.metrics.events;

import android.util.Log;

import com.amazon.mShop.metrics.api.event.MShopEventAppContextMetadataProvider;
import com.amazon.mShop.metrics.api.event.MShopNexusEvent;
import com.amazon.mShop.metrics.events.core.AppContext;
import com.amazon.mShop.metrics.events.exception.InvalidAvroRecordException;
import com.amazon.mShop.metrics.events.exception.InvalidSchemaException;
import com.amazon.mShop.metrics.events.exception.MissingRequiredSchemaFieldException;
import com.amazon.mShop.metrics.events.exception.MissingValueException;
import com.amazon.mShop.metrics.events.metadata.AppContextMetadataField;
import com.amazon.mShop.metrics.events.metadata.RequiredNexusSchemaFields;
import com.amazon.mls.api.events.json.BaseJsonEvent;
import com.amazon.mls.config.ConfigurationApi;
import com.amazon.mls.config.exceptions.SkipException;
import com.amazon.mls.config.metadata.EventMetadataSnapshot;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.avro.Schema;
import org.apache.avro.io.Encoder;
import org.apache.avro.io.EncoderFactory;
import org.apache.avro.specific.SpecificDatumWriter;
import org.apache.avro.specific.SpecificRecord;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for all MShop mls metric events using Avro schemas
 */
public abstract class MShopMLSAvroEventBase extends BaseJsonEvent implements MShopNexusEvent {
    //region members
    private static final String TAG = MShopMLSAvroEventBase.class.getSimpleName();

    private final EventMetadataSnapshot mMetadata; // metadata collected from the ConfigurationApi

    /**
     * Payload containing the actual Nexus data.
     */
    private SpecificRecord mPayload;

    private boolean mIsInitialized; //initialized = true when init() or setPayload() was called successfully

    //This is an json object created from the avro record (if required)
    private JSONObject mEventAsJson;
    //endregion members

    /**
     * Legacy provider of mandatory metadata (device type)
     */
    private MShopEventAppContextMetadataProvider mLegacyAppContextMetadataProvider;

    /**
     * This class is mostly a wrapper around the Avro data model and helper functions, for
     * internal use.
     * @param metadata the metadata to add
     * @param legacyAppContextMetadataProvider app context metadata provider
     * @param schemaName name of the Avro schema
     * @param eventNamespace the namespace of the event
     */
    MShopMLSAvroEventBase(MShopEventAppContextMetadataProvider legacyAppContextMetadataProvider, EventMetadataSnapshot metadata, String schemaName, String eventNamespace)
    {
        super(eventNamespace, schemaName);

        // Both checks throw NullPointerException with the given message, so a missing argument
        // fails here rather than during init.
        Preconditions.checkNotNull(metadata, "Metadata is null");
        Preconditions.checkNotNull(legacyAppContextMetadataProvider, "AppContextMetadataProvider is null");

        mMetadata = metadata;
        mLegacyAppContextMetadataProvider = legacyAppContextMetadataProvider;
    }

    /**
     * Default Ctor used when we collect metadata from the ConfigurationApi
     *
     * @param schemaName            the name of the schema to read
     * @param eventNamespace        the namespace of the event
     * @throws InvalidAvroRecordException
     */
    protected MShopMLSAvroEventBase(String schemaName, String eventNamespace)
            throws InvalidAvroRecordException {
        // The metadata snapshot is taken when the event is constructed. Its values are copied into
        // the payload only at init.
        this(ShopKitProvider.getService(MShopEventAppContextMetadataProvider.class, R.id.MOBILE_GROWTH_METRICS),
                ConfigurationApi.getInstance().getEventMetadata().getMetadataSnapshot(), schemaName, eventNamespace);
    }

    /**
     * Initialize the Nexus event with a given SpecificRecord, must be called before the event
     * is used for anything.
     *
     * @param payload The SpecificRecord that represents the Nexus Avro schema.
     * @throws InvalidAvroRecordException If the SpecificRecord is in an invalid state or uses an
     *                                    invalid schema.
     */
    protected void init(SpecificRecord payload) throws InvalidAvroRecordException {
        mPayload = payload;
        // Copies the producer id held by the base event into the payload. This must follow the
        // mPayload assignment because the override writes into the payload.
        setProducerId(super.getProducerId());
        validateEventSchema();
        setRequiredNexusFields();
        setMetaData(mMetadata);
        // Set only after every step above succeeds, so a validation exception leaves the event
        // uninitialized and getSpecificRecord keeps throwing.
        mIsInitialized = true;
    }

    /**
     * Sets a SpecificRecord payload for usage in cases when generated classes from specification
     * are parsed.
     *
     * @param payload - specific record object for the payload
     */
    protected void setPayload(SpecificRecord payload) {
        // Unlike init, this does not generate MessageId, Timestamp or appContext. The record must
        // already carry them, or validateRequiredFieldsSet throws MissingValueException.
        mPayload = payload;
        validateEventSchema();
        validateRequiredFieldsSet();
        mIsInitialized = true;
    }

    private void validateEventSchema() throws InvalidSchemaException {
        validateRequiredNexusFieldsInSchema();
        validateRequiredMetadataFieldsInSchema();
    }


    /*
     * Validates that all the Nexus fields are in the user defined Event schema
     */
    private void validateRequiredNexusFieldsInSchema() throws MissingRequiredSchemaFieldException {
        for (RequiredNexusSchemaFields field : RequiredNexusSchemaFields.values()) {
            if (mPayload.getSchema().getField(field.getFieldName()) == null) {
                throw new MissingRequiredSchemaFieldException(field.getFieldName());
            }
        }
    }

    private void validateRequiredMetadataFieldsInSchema() throws InvalidSchemaException {
        //validates that the schema for the appContext is correct
        final Schema.Field field = mPayload.getSchema().getField("appContext");
        if (field == null) {
            throw new MissingRequiredSchemaFieldException("appContext");
        }
        final Schema appContextSchemaActual = field.schema();
        // appContext must be a plain record. A nullable union of null and a record has type UNION
        // and is rejected here.
        if (!Schema.Type.RECORD.equals(appContextSchemaActual.getType())) {
            throw new InvalidSchemaException("field \"appContext\" in schema does not have the correct schema type, expected RECORD");
        }

        for (AppContextMetadataField metadataField : AppContextMetadataField.values()) {
            if (appContextSchemaActual.getField(metadataField.getFieldName()) == null) {
                throw new MissingRequiredSchemaFieldException(metadataField.getFieldName());
            }
        }
    }

    /*
     * Validates that all the required fields have values set
     */
    private void validateRequiredFieldsSet() {
        for (RequiredNexusSchemaFields requiredField : RequiredNexusSchemaFields.values()) {
            Schema.Field field = mPayload.getSchema().getField(requiredField.getFieldName());
            // Only values are checked here. Field presence was already checked by
            // validateEventSchema, which setPayload runs first.
            if (mPayload.get(field.pos()) == null) {
                throw new MissingValueException(requiredField.getFieldName());
            }
        }

        Schema.Field appFieldContext = mPayload.getSchema().getField("appContext");
        SpecificRecord metaDataRecord = (SpecificRecord) mPayload.get(appFieldContext.pos());
        Schema appContextSchema = metaDataRecord.getSchema();
        // validates that every field in the app context is set
        for (AppContextMetadataField metadataField : AppContextMetadataField.values()) {
            if (metaDataRecord.get(appContextSchema.getField(metadataField.getFieldName()).pos()) == null) {
                throw new MissingValueException(metadataField.getFieldName());
            }
        }
    }

    private void setRequiredNexusFields() {
        // Every init call gives the event a new random message id and the current time.
        setField(RequiredNexusSchemaFields.MessageId.getFieldName(), UUID.randomUUID().toString());
        setField(RequiredNexusSchemaFields.Timestamp.getFieldName(), getCurrentUtcTime());
    }

    private void setField(String schemaName, Object value) {
        Schema.Field field = mPayload.getSchema().getField(schemaName);
        mPayload.put(field.pos(), value);
    }

    /* Returns the current UTC time in the format expected by Nexus.
     */
    private String getCurrentUtcTime() {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        // Locale.US keeps digits ASCII on any device locale. The output has millisecond precision
        // and ends in a literal Z.
        final TimeZone utcTimezone = TimeZone.getTimeZone("UTC");
        final DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        utcFormat.setTimeZone(utcTimezone);
        return utcFormat.format(new Date());
    }

    /**
     * Runs after validateEventSchema, so every appContext field looked up here exists in the
     * schema. A key absent from the metadata snapshot is stored as null.
     */
    private void setMetaData(EventMetadataSnapshot metadata) {
        final AppContext appContext = new AppContext();
        for (AppContextMetadataField appContextMetadataField : AppContextMetadataField.values()) {
            int pos = appContext.getSchema().getField(appContextMetadataField.getFieldName()).pos();
            appContext.put(pos, metadata.getMetadata().get(appContextMetadataField.getFieldName()));
        }

        //need to set device type from the legacy metadata provider
        appContext.put(appContext.getSchema().getField(AppContextMetadataField.DeviceType.getFieldName()).pos(), getDeviceType());

        // Replaces any appContext already in the payload with the freshly built one.
        final Schema.Field field = mPayload.getSchema().getField("appContext");
        mPayload.put(field.pos(), appContext);
    }

    /*
    Device type is taken from the legacy metadata provider
     */
    private String getDeviceType() {
        return mLegacyAppContextMetadataProvider.getDeviceType();
    }

    @Override
    public JSONObject getJsonContent() {
        // The JSON is built once and cached. Changes made to the payload after the first call,
        // such as a later setProducerId, do not appear in the returned object or in toString.
        if (mEventAsJson == null) {
            mEventAsJson = serializeAsJsonObject();
        }
        return mEventAsJson;
    }

    /**
     * Serializes a SpecificRecord to a JSONObject.
     */
    private JSONObject serializeAsJsonObject() {
        EncoderFactory factory = new EncoderFactory();
        Encoder encoder = null;
        SpecificDatumWriter<SpecificRecord> writer = new SpecificDatumWriter<SpecificRecord>();
        final ByteArrayOutputStream
                byteArrayOutputStream =
                new ByteArrayOutputStream(1024);
        DataOutputStream os = new DataOutputStream(byteArrayOutputStream);

        String nexusJsonString = null;

        try {
            encoder = factory.jsonEncoder(mPayload.getSchema(), os);
            writer.setSchema(mPayload.getSchema());
            writer.write(mPayload, encoder);
            encoder.flush();
            nexusJsonString = byteArrayOutputStream.toString("UTF-8");
            // Empty encoder output is treated like a serialization failure, and the event is
            // skipped with SkipException.
            if (nexusJsonString.isEmpty()) {
                throw new SkipException(
                        "Null or empty String resulted from Avro serialization to JSON.");
            }
        } catch (IOException e) {
            // Any encoding IOException is reported as a SkipException.
            throw new SkipException(
                    "IOException occurred from Avro serialization to JSON.");
        } finally {
            // A close failure is only logged, because the bytes were already read into
            // nexusJsonString.
            try {
                os.close();
            } catch (IOException e) {
                Log.e(TAG, "IOException closing DataOutputStream when writing Avro to JSON", e);
            }
        }

        try {
            // The Avro JSON encoding is parsed back into a JSONObject. A parse failure also
            // becomes a SkipException.
            return new JSONObject(nexusJsonString);
        } catch (JSONException e) {
            throw new SkipException("Could not convert specific record to json object", e);
        }
    }

    /**
     * Get the internal SpecificRecord.
     * @return The SpecificRecord payload; throws if the event has not been initialized.
     */
    public SpecificRecord getSpecificRecord() {
        // Throws until init or setPayload has completed without an exception.
        if (!mIsInitialized) {
            throw new InvalidAvroRecordException(
                    "Event has not been initizalized. Did you forget to call 'init'?");
        }
        return mPayload;
    }

    /**
     * Writes straight into the payload, so mPayload must already be set by init or setPayload.
     * Calling this before either throws a NullPointerException.
     */
    @Override
    public void setProducerId(String producerId) {
        Schema.Field field = mPayload.getSchema().getField(RequiredNexusSchemaFields.ProducerId.getFieldName());
        mPayload.put(field.pos(), producerId);
    }

    @Override
    public String toString() {
        return getJsonContent().toString();
    }
}
