/*
 * Writes a HomeRequest as nine optional fields in a fixed order, each preceded by a boolean that
 * is true when the field is null and followed by the value only when it is not. The static encode
 * does the work. The instance method casts an Object to HomeRequest for callers that hold a
 * generic Encoder, and throws ClassCastException for any other type. The order here defines the
 * bytes the receiver parses, so reordering fields changes the format.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.HomeRequest;

public final class HomeRequestDefaultEncoder
    implements Encoder {

    public final void encode(Object request, java.io.DataOutputStream dos)
        throws java.io.IOException {
        HomeRequestDefaultEncoder.encode((HomeRequest) request, dos);
    }

    public static void encode(HomeRequest request, java.io.DataOutputStream dos)
        throws java.io.IOException {
        HomeRequest record = (HomeRequest) request;
        // Suppose only applicationStarted is set: the encoder writes true for
        // applicationStartCount, then false and the Boolean for applicationStarted, then true for
        // each of the seven remaining fields.
        boolean isnull_applicationStartCount = record.applicationStartCount == null;
        dos.writeBoolean(isnull_applicationStartCount);
        if (!isnull_applicationStartCount) {
            // The bounds span the full signed 32-bit range, from Integer.MIN_VALUE to
            // Integer.MAX_VALUE, and remembersOldestPendingDate uses the same bounds.
            final Encoder _e = DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L);
            _e.encode(record.applicationStartCount, dos);
        }
        boolean isnull_applicationStarted = record.applicationStarted == null;
        dos.writeBoolean(isnull_applicationStarted);
        if (!isnull_applicationStarted) {
            final Encoder _e = DefaultEncoder.getBooleanInstance();
            _e.encode(record.applicationStarted, dos);
        }
        boolean isnull_returnCartItems = record.returnCartItems == null;
        dos.writeBoolean(isnull_returnCartItems);
        if (!isnull_returnCartItems) {
            final Encoder _e = DefaultEncoder.getBooleanInstance();
            _e.encode(record.returnCartItems, dos);
        }
        boolean isnull_remembersOldestPendingDate = record.remembersOldestPendingDate == null;
        dos.writeBoolean(isnull_remembersOldestPendingDate);
        if (!isnull_remembersOldestPendingDate) {
            final Encoder _e = DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L);
            _e.encode(record.remembersOldestPendingDate, dos);
        }
        boolean isnull_crashInfo = record.crashInfo == null;
        dos.writeBoolean(isnull_crashInfo);
        if (!isnull_crashInfo) {
            // crashInfo is the only string field in the request, and it goes through the shared
            // string encoder.
            final Encoder _e = DefaultEncoder.getStringInstance();
            _e.encode(record.crashInfo, dos);
        }
        boolean isnull_returnPromoSlot0 = record.returnPromoSlot0 == null;
        dos.writeBoolean(isnull_returnPromoSlot0);
        if (!isnull_returnPromoSlot0) {
            final Encoder _e = DefaultEncoder.getBooleanInstance();
            _e.encode(record.returnPromoSlot0, dos);
        }
        boolean isnull_returnPromoSlot1 = record.returnPromoSlot1 == null;
        dos.writeBoolean(isnull_returnPromoSlot1);
        if (!isnull_returnPromoSlot1) {
            final Encoder _e = DefaultEncoder.getBooleanInstance();
            _e.encode(record.returnPromoSlot1, dos);
        }
        boolean isnull_returnShoveler0 = record.returnShoveler0 == null;
        dos.writeBoolean(isnull_returnShoveler0);
        if (!isnull_returnShoveler0) {
            final Encoder _e = DefaultEncoder.getBooleanInstance();
            _e.encode(record.returnShoveler0, dos);
        }
        boolean isnull_returnShoveler1 = record.returnShoveler1 == null;
        dos.writeBoolean(isnull_returnShoveler1);
        if (!isnull_returnShoveler1) {
            final Encoder _e = DefaultEncoder.getBooleanInstance();
            _e.encode(record.returnShoveler1, dos);
        }
    }
}
