/*
 * Writes one CartModification as five fields in a fixed order (item id, asin, old quantity, new
 * quantity, saved-item flag), with no null markers before any of them.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CartModification;

import java.io.DataOutputStream;
import java.io.IOException;

public final class CartModificationDefaultEncoder implements Encoder {
    public void encode(Object object, DataOutputStream output) throws
        IOException {
        CartModification myObj = (CartModification) object;
        DefaultEncoder.getStringInstance()
                      .encode(myObj.itemId, output);
        DefaultEncoder.getStringInstance()
                      .encode(myObj.asin, output);
        // The int quantities are boxed because the shared encoder takes an Object, and the full
        // int range is passed so any value is accepted.
        DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE,
            Integer.MAX_VALUE).encode(new Integer(myObj.oldQuantity), output);
        DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE,
            Integer.MAX_VALUE).encode(new Integer(myObj.newQuantity), output);
        // The primitive flag is mapped to the Boolean constants for the same Object-typed encoder.
        DefaultEncoder.getBooleanInstance()
                      .encode((myObj.isSavedItem) ? Boolean.TRUE : Boolean.FALSE,
            output);
    }
}
