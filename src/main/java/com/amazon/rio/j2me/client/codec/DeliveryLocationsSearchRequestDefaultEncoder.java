/*
 * Writes a DeliveryLocationsSearchRequest as its integer type, followed by six optional fields in
 * a fixed order that the reading side must follow field by field. Each optional field is a boolean
 * that is true when the field is absent. The value comes after it only when that boolean is false.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.DeliveryLocationsSearchRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/* Encoder for object type DeliveryLocationsSearchRequest: the type, then the optional fields */
public final class DeliveryLocationsSearchRequestDefaultEncoder implements Encoder {

    public void encode(final Object obj, final DataOutputStream out) throws IOException {
        final DeliveryLocationsSearchRequest record = (DeliveryLocationsSearchRequest) obj;
        DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).encode(record.type, out);
        // For example, a null query writes one true boolean and nothing more, while a non-null
        // query writes false and then the string.
        out.writeBoolean(record.query == null);
        if (record.query != null) {
            DefaultEncoder.getStringInstance().encode(record.query, out);
        }
        out.writeBoolean(record.state == null);
        if (record.state != null) {
            DefaultEncoder.getStringInstance().encode(record.state, out);
        }
        out.writeBoolean(record.coordinates == null);
        if (record.coordinates != null) {
            new CoordinatesDefaultEncoder().encode(record.coordinates, out);
        }
        out.writeBoolean(record.radiusKm == null);
        if (record.radiusKm != null) {
            // radiusKm goes out through the string encoder, not an integer one.
            DefaultEncoder.getStringInstance().encode(record.radiusKm, out);
        }
        out.writeBoolean(record.page == null);
        if (record.page != null) {
            DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).encode(record.page, out);
        }
        out.writeBoolean(record.size == null);
        if (record.size != null) {
            DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).encode(record.size, out);
        }
    }
}
