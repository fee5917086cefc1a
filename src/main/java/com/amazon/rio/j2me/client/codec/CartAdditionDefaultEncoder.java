/*
 * Writes one CartAddition in this order: offer id and asin, then three optional strings (list id,
 * list item id, deal id) each behind a null flag, then quantity and the saved-item flag.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CartAddition;

import java.io.DataOutputStream;
import java.io.IOException;

/* Encoder for object type CartAddition */
public final class CartAdditionDefaultEncoder implements Encoder {
    
    @Override
    public final void encode(final Object o, final DataOutputStream out) throws IOException 
    {
        final CartAddition obj = (CartAddition) o;
        DefaultEncoder.getStringInstance().encode(obj.offerId, out);
        DefaultEncoder.getStringInstance().encode(obj.asin, out);
        boolean isNullOptional;

        // The flag is written as true when the field is null, and then nothing else follows for
        // that field. This matches the decoders, which read a true flag as "absent".
        isNullOptional = obj.listId == null;
        out.writeBoolean(isNullOptional);
        if (!isNullOptional) {
            DefaultEncoder.getStringInstance().encode(obj.listId, out);
        }

        isNullOptional = obj.listItemId == null;
        out.writeBoolean(isNullOptional);
        if (!isNullOptional) {
            DefaultEncoder.getStringInstance().encode(obj.listItemId, out);
        }

        isNullOptional = obj.dealId == null;
        out.writeBoolean(isNullOptional);
        if (!isNullOptional) {
            DefaultEncoder.getStringInstance().encode(obj.dealId, out);
        }
        DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).encode(new Integer(obj.quantity), out);
        // The boolean encoder receives Boolean.TRUE or Boolean.FALSE, chosen from isSavedItem.
        DefaultEncoder.getBooleanInstance().encode(obj.isSavedItem ? Boolean.TRUE : Boolean.FALSE, out);
    }    
}
