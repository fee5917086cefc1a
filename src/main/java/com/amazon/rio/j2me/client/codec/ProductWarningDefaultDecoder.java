/*
 * Decodes a product warning record from the stream, reading its fields in a fixed wire order.
 * Every field except prominent is optional: it is preceded by a boolean that is true when absent,
 * and in that case it stays null. There is no static decode_2 here, so callers go through the
 * instance method.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ProductWarning;

import java.io.DataInputStream;
import java.io.IOException;

public final class ProductWarningDefaultDecoder implements Decoder {
    @Override
    public final Object decode(DataInputStream in, StreamedResponseListener listener) throws IOException {
        ProductWarning out = new ProductWarning();
        if (!in.readBoolean()) {
            out.header = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        if (!in.readBoolean()) {
            out.headerColor = (Integer) DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L).decode(in, null);
        }
        if (!in.readBoolean()) {
            out.message = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        // prominent has no presence flag, so it is always read and is never left null by this
        // decoder. The optional fields around it depend on its position to stay aligned.
        out.prominent = (Boolean) DefaultDecoder.getBooleanInstance().decode(in, null);
        if (!in.readBoolean()) {
            out.url = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        if (!in.readBoolean()) {
            out.imageUrl = (String) DefaultDecoder.getStringInstance().decode(in, null);
        }
        if (!in.readBoolean()) {
            out.icon = (byte[]) DefaultDecoder.getOctetArrayInstance().decode(in, null);
        }
        return out;
    }
}
