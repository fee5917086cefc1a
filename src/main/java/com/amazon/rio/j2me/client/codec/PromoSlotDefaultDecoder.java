/*
 * Decodes a promotional slot, made of an optional home item, optional header text, a required
 * action and then three optional strings. Each optional part is preceded by a flag that is true
 * when absent; the field then stays null and no further bytes are consumed for it. The static
 * decode_2 holds the logic, and nested records are decoded by calling the other decoders' static
 * decode_2 directly.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PromoSlot;

import java.io.DataInputStream;
import java.io.IOException;

public final class PromoSlotDefaultDecoder implements Decoder {
    @Override
    public final Object decode(DataInputStream in, StreamedResponseListener listener) throws IOException {
        return decode_2(in, listener);
    }

    public static PromoSlot decode_2(DataInputStream in, StreamedResponseListener listener) throws IOException {
        PromoSlot out = new PromoSlot();
        if (!in.readBoolean()) {
            new HomeItemDefaultDecoder();
            out.product = HomeItemDefaultDecoder.decode_2(in, null);
        }
        if (!in.readBoolean()) {
            out.productHeader = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        // The action has no presence flag, so the stream must always contain an action record at
        // this point, after the two optional leading fields.
        new ActionDefaultDecoder();
        out.action = ActionDefaultDecoder.decode_2(in, null);
        if (!in.readBoolean()) {
            out.clickStreamOrigin = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        if (!in.readBoolean()) {
            out.imageUrl = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        if (!in.readBoolean()) {
            out.slotToken = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        return out;
    }
}
