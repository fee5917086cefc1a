/*
 * Streams a home-page response to a StreamedResponseListener instead of building a record. Each
 * present field is decoded and passed to callback.receivedObject with a one-element path that
 * holds the field's position. The position counter advances after every field, present or not, so
 * the indices stay fixed: loginData 0, headerPromo 1, footerPromo 2, shoveler0 3, shoveler1 4,
 * clickStreamOrigins 5, cartItems 6, pushNotification 7. After the last field, an empty path marks
 * the end, and decode itself returns null.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CartItems;
import com.amazon.rio.j2me.client.services.mShop.HomeShoveler;
import com.amazon.rio.j2me.client.services.mShop.LoginData;
import com.amazon.rio.j2me.client.services.mShop.Notification;
import com.amazon.rio.j2me.client.services.mShop.PromoSlot;

public final class HomeResponseDefaultDecoder
    implements Decoder {

    public final Object decode(final java.io.DataInputStream dis, final StreamedResponseListener callback)
        throws java.io.IOException {
        // The same array is reused and changed for every callback, so a listener that keeps a path
        // must copy it before decode moves on.
        final int[] fieldPath = new int[1];
        boolean has_loginData = !dis.readBoolean();
        if (has_loginData) {
            final LoginData _r = LoginDataDefaultDecoder.decode_2(dis, null);
            callback.receivedObject(_r, fieldPath);
        }
        fieldPath[0]++;
        boolean has_headerPromo = !dis.readBoolean();
        if (has_headerPromo) {
            final PromoSlot _r = PromoSlotDefaultDecoder.decode_2(dis, null);
            callback.receivedObject(_r, fieldPath);
        }
        fieldPath[0]++;
        boolean has_footerPromo = !dis.readBoolean();
        if (has_footerPromo) {
            final PromoSlot _r = PromoSlotDefaultDecoder.decode_2(dis, null);
            callback.receivedObject(_r, fieldPath);
        }
        fieldPath[0]++;
        boolean has_shoveler0 = !dis.readBoolean();
        if (has_shoveler0) {
            final HomeShoveler _r = HomeShovelerDefaultDecoder.decode_2(dis, null);
            callback.receivedObject(_r, fieldPath);
        }
        fieldPath[0]++;
        boolean has_shoveler1 = !dis.readBoolean();
        if (has_shoveler1) {
            final HomeShoveler _r = HomeShovelerDefaultDecoder.decode_2(dis, null);
            callback.receivedObject(_r, fieldPath);
        }
        fieldPath[0]++;
        boolean has_clickStreamOrigins = !dis.readBoolean();
        if (has_clickStreamOrigins) {
            // Forwards each array element to the callback with its index appended to the field path
            final class ArrayResponseListener implements StreamedResponseListener {
                
                /**
                 * Element paths look like {5, i}, so the third string arrives at {5, 2}. The
                 * second slot is overwritten for each element, which means this array is also
                 * shared across callbacks.
                 */
                private final int[] path = new int[] { fieldPath[0], -1 };
                
                @Override
                public void aboutToReceiveArrayOfSize(int size, int[] path) {
                    callback.aboutToReceiveArrayOfSize(size, fieldPath);
                }
                
                @Override
                public void receivedObject(Object object, int[] t) {
                    // A call with an empty path carries no element index and is not forwarded.
                    if (t.length > 0) {
                        path[1] = t[0];
                        callback.receivedObject(object, path);
                    }
                }
            }
            final java.util.List _r = (java.util.List) DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance())
                .decode(dis, new ArrayResponseListener());
            
            // After the per-element callbacks, the whole list is also delivered at path {5}.
            callback.receivedObject(_r, fieldPath);
        }
        fieldPath[0]++;
        boolean has_cartItems = !dis.readBoolean();
        if (has_cartItems) {
            final CartItems _r = CartItemsDefaultDecoder.decode_2(dis, null);
            callback.receivedObject(_r, fieldPath);
        }
        fieldPath[0]++;
        boolean has_pushNotification = !dis.readBoolean();
        if (has_pushNotification) {
            final Notification _r = NotificationDefaultDecoder.decode_2(dis, null);
            callback.receivedObject(_r, fieldPath);
        }
        fieldPath[0]++;
        // A null object with a zero-length path tells the listener the response is complete.
        callback.receivedObject(null, new int[0]);
        return null;
    }
}
