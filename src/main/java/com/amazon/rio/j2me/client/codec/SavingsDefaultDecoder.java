/*
 * Decodes a savings block of ten optional fields in fixed order: label and value pairs for list
 * price, pre-promo price and promo price, then a discount label, the promo discount, percent off
 * as an int, and an availability message. Each field is read only when its leading boolean is
 * false, and is left null otherwise. A block with every field absent is therefore ten true
 * booleans. Reads must follow this order, because the stream has no field tags.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Savings;

import java.io.DataInputStream;
import java.io.IOException;

public final class SavingsDefaultDecoder implements Decoder {
    public final Object decode(DataInputStream dataInputStream, StreamedResponseListener streamedResponseListener) throws IOException {
        return decode_2(dataInputStream, streamedResponseListener);
    }

    public static Savings decode_2(DataInputStream dataInputStream, StreamedResponseListener streamedResponseListener) throws IOException {
        Savings savings = new Savings();
        // False on the stream means a value follows; e.g. flags true then false leave
        // listPriceLabel null and read listPrice.
        if (!dataInputStream.readBoolean()) {
            savings.listPriceLabel = (String) DefaultDecoder.getStringInstance().decode(dataInputStream, null);
        }
        if (!dataInputStream.readBoolean()) {
            savings.listPrice = (String) DefaultDecoder.getStringInstance().decode(dataInputStream, null);
        }
        if (!dataInputStream.readBoolean()) {
            savings.prePromoPriceLabel = (String) DefaultDecoder.getStringInstance().decode(dataInputStream, null);
        }
        if (!dataInputStream.readBoolean()) {
            savings.prePromoPrice = (String) DefaultDecoder.getStringInstance().decode(dataInputStream, null);
        }
        if (!dataInputStream.readBoolean()) {
            savings.promoPriceLabel = (String) DefaultDecoder.getStringInstance().decode(dataInputStream, null);
        }
        if (!dataInputStream.readBoolean()) {
            savings.promoPrice = (String) DefaultDecoder.getStringInstance().decode(dataInputStream, null);
        }
        if (!dataInputStream.readBoolean()) {
            savings.discountLabel = (String) DefaultDecoder.getStringInstance().decode(dataInputStream, null);
        }
        if (!dataInputStream.readBoolean()) {
            savings.promoDiscount = (String) DefaultDecoder.getStringInstance().decode(dataInputStream, null);
        }
        if (!dataInputStream.readBoolean()) {
            // percentOff is the only field that is not a string; it is decoded by the full-range
            // integer decoder and stored boxed.
            savings.percentOff = (Integer) DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L).decode(dataInputStream, null);
        }
        if (!dataInputStream.readBoolean()) {
            savings.availabilityMessage = (String) DefaultDecoder.getStringInstance().decode(dataInputStream, null);
        }
        return savings;
    }
}
