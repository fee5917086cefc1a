/*
 * Decodes a rich message: an optional image URL, a required array of hypertext messages, an
 * optional image link, and optional background and border colors as full-range ints. Each optional
 * field is read only when its preceding boolean is false, and stays null otherwise. The listener
 * is not used; nested decoders get null.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.RichMessage;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class RichMessageDefaultDecoder implements Decoder {
    public final Object decode(DataInputStream dataInputStream, StreamedResponseListener streamedResponseListener) throws IOException {
        return decode_2(dataInputStream, streamedResponseListener);
    }

    public static RichMessage decode_2(DataInputStream dataInputStream, StreamedResponseListener streamedResponseListener) throws IOException {
        RichMessage richMessage = new RichMessage();
        if (!dataInputStream.readBoolean()) {
            richMessage.imageUrl = (String) DefaultDecoder.getStringInstance().decode(dataInputStream, null);
        }
        // The messages array has no presence flag, so it is read between the image URL and the
        // image link every time.
        richMessage.messages = (List) DefaultDecoder.getArrayInstance(new HyperTextDefaultDecoder()).decode(dataInputStream, null);
        if (!dataInputStream.readBoolean()) {
            richMessage.imageLink = UniversalLinkDefaultDecoder.decode_2(dataInputStream, null);
        }
        if (!dataInputStream.readBoolean()) {
            richMessage.backgroundColor = (Integer) DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L).decode(dataInputStream, null);
        }
        if (!dataInputStream.readBoolean()) {
            richMessage.borderColor = (Integer) DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L).decode(dataInputStream, null);
        }
        return richMessage;
    }
}
