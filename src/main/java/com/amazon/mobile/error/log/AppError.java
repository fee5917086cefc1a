package com.amazon.mobile.error.log;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import mShop.metrics.AppErrorEvent;

/**
 * Represent an app error. 
 * 
 * A typical life cycle of an AppError: 
 * 1. Instantiate particular app error sub class. 
 * 2. (optionally) add more fields by calling {@link #addFields}. 
 * 3. call {@link #setErrorField} to add custom fields. 
 * 4. call AppError#toNexusEvent to convert the object into AppErrorEvent. 
 */
public abstract class AppError {
    /**
     * Each backfillBy value matches the name of one of the generate methods further down.
     */
    @AppErrorField(backfillBy = "generateSchemaId", isManual = false)
    public static final String SCHEMA_ID = "schemaId";
    @AppErrorField
    public static final String PRODUCER_ID = "producerId";
    @AppErrorField(backfillBy = "generateMessageId", isManual = false)
    public static final String MESSAGE_ID = "messageId";
    @AppErrorField(backfillBy = "generateTimestamp", isManual = false)
    public static final String TIMESTAMP = "timestamp";
    @AppErrorField
    public static final String ERROR_CODE = "errorCode";
    @AppErrorField
    public static final String ERROR_DESCRIPTION = "errorDescription";
    @AppErrorField
    public static final String CLASS_NAME = "className";
    @AppErrorField
    public static final String METHOD_NAME = "methodName";

    /**
     * Z writes a numeric zone offset such as -0700. SSS adds milliseconds.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /**
     * Values are never null, because setErrorField drops nulls. Keys are the constants above plus
     * any custom keys.
     */
    private Map<String, Object> errorFields = new HashMap<String, Object>();

    /**
     * The descriptor keeps a reference to this object and is created during field initialisation.
     */
    private AppErrorDescriptor descriptor = new AppErrorDescriptor(this);

    /**
     * Set content for a particular field of current AppError. If there is an error field
     * with the same key, the old value is replaced by new passed-in value. Null values are ignored.
     * 
     * @param key
     *            field name
     * @param value
     *            filed content
     */
    public final void setErrorField(final String key, final Object value) {
        // A null value leaves any existing value in place. Use removeField to delete a field.
        if (value != null) {
            errorFields.put(key, value);
        }
    }

    /**
     * Remove the field with the specified key.
     * @param key identifier of field to be removed.
     */
    public final void removeField(final String key) {
        errorFields.remove(key);
    }

    /**
     * Reset this object to default state.
     */
    public final void clearFields() {
        errorFields.clear();
    }

    /**
     * get the value of current app error with the specified key.
     * @param key identifier for value to retrieve.
     * @return items named by key; null if key is not in current AppError
     */
    public final Object getErrorField(final String key) {
        return errorFields.get(key);
    }

    /**
     * Get the key set of for current AppError.
     * @return Set of key of this app error.
     */
    public final Set<String> getKeySet() {
        // This is the map's live key view, so removing keys from it removes the fields. Iteration
        // order is not fixed.
        return errorFields.keySet();
    }

    /**
     * Copy the fields of {@code appError} into this one, unless it is a source info class.
     * Existing values with the same key are overridden.
     * @param appError AppError whose fields to be copied.
     */
    public final void addFields(final AppError appError) {
        // A null error or a source-info error is skipped without notice.
        if (appError != null && !appError.getDescriptor().isSourceInfoClass()) {
            for (String key : appError.getKeySet()) {
                setErrorField(key, appError.getErrorField(key));
            }
        }
    }

    /**
     * transform current object to Nexus event for logging.
     * @param context the context used to collect the environment knowledge.
     * @return Nexus event representing current AppError.
     */
    public final AppErrorEvent toNexusEvent(final Context context) throws AppErrorLogException {
        // Throws until the descriptor reports every field validated.
        if (!getDescriptor().isAllFieldsValidated()) {
            throw new AppErrorLogException("Validation is not fully done yet. " +
                    "Refer to the Java Doc of AppErrorDescriptor.");
        }
        // Each required field is dereferenced, so a missing one throws NullPointerException.
        // ERROR_CODE must be stored as an Integer, or the cast fails.
        AppErrorEvent event =  AppErrorEvent.newBuilder().setSchemaId(getErrorField(SCHEMA_ID).toString())
                .setProducerId(getErrorField(PRODUCER_ID).toString())
                .setMessageId(getErrorField(MESSAGE_ID).toString())
                .setTimestamp(getErrorField(TIMESTAMP).toString())
                .setErrorCode((Integer) getErrorField(ERROR_CODE))
                .setErrorDescription(getErrorField(ERROR_DESCRIPTION).toString())
                .setClassName(getErrorField(CLASS_NAME).toString())
                .setMethodName(getErrorField(METHOD_NAME).toString()).build();
        // The subclass hook runs after the base fields are set and before environment fields are
        // appended.
        append(event);
        getDescriptor().appendEnvInfoFields(context, event);
        return event;
    }

    /**
     * Retrieve a string representing current object for logcat output.
     * @return string representing current AppError object.
     */
    public final String toLogcatEvent() throws AppErrorLogException {
        if (!getDescriptor().isAllFieldsValidated()) {
            throw new AppErrorLogException("Validation is not fully done yet. " +
                    "Refer to the Java Doc of AppErrorDescriptor.");
        }
        StringBuilder builder = new StringBuilder();
        // HashMap order, so the output might read {errorCode: 5}{className: Foo} or the reverse.
        for (String key : getKeySet()) {
            builder.append("{").append(key)
                    .append(": ").append(getErrorField(key)).append("}");
        }
        return builder.toString();
    }

    protected AppError() {

    }

    /**
     * Verify that the value of the given key in current object is not {@code null}.
     * @param key key of the field to be checked against to have non-null value.
     * @throws AppErrorLogException if the value is null.
     */
    public final void validateFieldNotNull(final String key) throws AppErrorLogException {
        if (getErrorField(key) == null) {
            throw new AppErrorLogException(String.format("%s: %s.", "Cannot be null", key));
        }
    }

    /**
     * Generate a timestamp according to AppErrorLog Schema.
     *
     * @return Timestamp with formatted string.
     */
    protected String generateTimestamp() {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        // Locale.US keeps the digits ASCII on every device locale.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Generate unique message Id for current AppError object.
     * @return string of UUID.
     */
    protected String generateMessageId() {
        // A random UUID in its 36-character string form.
        return UUID.randomUUID().toString();
    }

    protected String generateSchemaId() {
        return "mShop.metrics.AppErrorEvent.1";
    }

    public final AppErrorDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Empty by default. Subclasses override it to add their own fields to the event.
     */
    public void append(final AppErrorEvent event) {

    }
}
