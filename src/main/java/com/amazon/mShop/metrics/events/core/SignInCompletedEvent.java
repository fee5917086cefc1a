/*
 * Models a completed sign-in event: the base class is given the COMPLETED type, and a customer id
 * can be written into the nested appContext record of the underlying Avro record.
 */
package com.amazon.mShop.metrics.events.core;

import com.amazon.mShop.metrics.events.metadata.AppContextMetadataField;

import org.apache.avro.Schema;
import org.apache.avro.specific.SpecificRecord;

public class SignInCompletedEvent extends NexusSignInEventBase {
    public SignInCompletedEvent(String signInId) {
        super(SignInEventType.COMPLETED, signInId);
    }

    public SignInCompletedEvent() {
        // The no-argument form passes an empty sign-in id.
        this("");
    }

    /**
     * Finds the appContext field and the nested customer id field by name in the schemas, then
     * writes by position into the nested record. The appContext record must already be set.
     */
    public void setDirectedCustomerId(final String directedCustomerId) {
        final SpecificRecord specificRecord = getSpecificRecord();
        final Schema.Field appContextField = specificRecord.getSchema().getField("appContext");
        final Schema.Field directedCustomerIdField = appContextField.schema().getField(AppContextMetadataField.CustomerId.getFieldName());
        SpecificRecord appContextRecord = (SpecificRecord) specificRecord.get(appContextField.pos());
        appContextRecord.put(directedCustomerIdField.pos(), directedCustomerId);
    }
}
