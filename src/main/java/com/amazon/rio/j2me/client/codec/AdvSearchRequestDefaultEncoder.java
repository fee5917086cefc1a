/*
 * Serializes an advanced search request onto a data stream as thirteen optional fields in a fixed
 * order. Each field is written as a null flag followed, only when the field is set, by its value
 * from the shared DefaultEncoder instances. There are no field tags, so the reader must take flags
 * and values in exactly this order, and moving, adding or removing a block shifts every later
 * field.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AdvSearchRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Encoder for 'AdvSearchRequest' type.
 */
public final class AdvSearchRequestDefaultEncoder implements Encoder {
    /**
     * Serializes <I>object</I> into <I>dos</I>. The type of <I>object</I> must
     * be <CODE>AdvSearchRequest</CODE>.
     * @param object The object to be serialized
     * @param dos The <CODE>DataOutputStream</CODE> object to write to
     * @throws IOException if an error occurs while writing to the stream
     */
    public final void encode (Object object, DataOutputStream dos) throws IOException {
        // An argument that is not an AdvSearchRequest fails here with ClassCastException, and a
        // null one fails at the first field access with NullPointerException, before anything is
        // written.
        AdvSearchRequest obj = (AdvSearchRequest)object;

        {
            // The flag is true when the value is absent, which matches the decoders here that read
            // a value only after a false flag; for example, a query of shoes writes false and then
            // its string encoding, while a null query writes only true.
            boolean isNull = (obj.query == null);
            dos.writeBoolean(isNull);
            if (!isNull) {
                DefaultEncoder.getStringInstance().encode(obj.query, dos);
            }
        }

        {
            boolean isNull = (obj.offset == null);
            dos.writeBoolean(isNull);
            if (!isNull) {
                // Offset and count both use the integer encoder built with the full int range as
                // its bounds.
                DefaultEncoder.getIntegerInstance(-2147483648, 2147483647).encode(obj.offset, dos);
            }
        }

        {
            boolean isNull = (obj.count == null);
            dos.writeBoolean(isNull);
            if (!isNull) {
                DefaultEncoder.getIntegerInstance(-2147483648, 2147483647).encode(obj.count, dos);
            }
        }

        {
            boolean isNull = (obj.filters == null);
            dos.writeBoolean(isNull);
            if (!isNull) {
                DefaultEncoder.getStringInstance().encode(obj.filters, dos);
            }
        }

        {
            boolean isNull = (obj.toggleRefinements == null);
            dos.writeBoolean(isNull);
            if (!isNull) {
                // The refinement toggles form an array whose elements each go through the string
                // encoder; only the array as a whole has a null flag here, not its elements.
                DefaultEncoder.getArrayInstance(DefaultEncoder.getStringInstance()).encode(obj.toggleRefinements, dos);
            }
        }

        {
            boolean isNull = (obj.sortId == null);
            dos.writeBoolean(isNull);
            if (!isNull) {
                DefaultEncoder.getStringInstance().encode(obj.sortId, dos);
            }
        }

        {
            boolean isNull = (obj.returnProducts == null);
            dos.writeBoolean(isNull);
            if (!isNull) {
                // The five return and prefetch options are Boolean objects rather than primitives,
                // so each can be left null and sent as a lone true flag.
                DefaultEncoder.getBooleanInstance().encode(obj.returnProducts, dos);
            }
        }

        {
            boolean isNull = (obj.returnStubs == null);
            dos.writeBoolean(isNull);
            if (!isNull) {
                DefaultEncoder.getBooleanInstance().encode(obj.returnStubs, dos);
            }
        }

        {
            boolean isNull = (obj.returnRefinements == null);
            dos.writeBoolean(isNull);
            if (!isNull) {
                DefaultEncoder.getBooleanInstance().encode(obj.returnRefinements, dos);
            }
        }

        {
            boolean isNull = (obj.returnCorrections == null);
            dos.writeBoolean(isNull);
            if (!isNull) {
                DefaultEncoder.getBooleanInstance().encode(obj.returnCorrections, dos);
            }
        }

        {
            boolean isNull = (obj.isPrefetch == null);
            dos.writeBoolean(isNull);
            if (!isNull) {
                DefaultEncoder.getBooleanInstance().encode(obj.isPrefetch, dos);
            }
        }

        {
            boolean isNull = (obj.clickStreamOrigin == null);
            dos.writeBoolean(isNull);
            if (!isNull) {
                DefaultEncoder.getStringInstance().encode(obj.clickStreamOrigin, dos);
            }
        }

        {
            boolean isNull = (obj.includeAddOnItems == null);
            dos.writeBoolean(isNull);
            if (!isNull) {
                // This is the last field; the request ends right after it with no terminator or
                // count, so the reader knows it is done only by counting fields.
                DefaultEncoder.getBooleanInstance().encode(obj.includeAddOnItems, dos);
            }
        }
    }
}
