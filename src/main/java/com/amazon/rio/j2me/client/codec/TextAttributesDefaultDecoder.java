package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.TextAttributes;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the five optional TextAttributes fields in the fixed order size, style, color, linkUrl,
 * allowTruncation. This is the same order TextAttributesDefaultEncoder writes them in, since the
 * stream carries no field names.
 */
public final class TextAttributesDefaultDecoder implements Decoder {
    
    /**
     * Default constructor
     */
    public TextAttributesDefaultDecoder() {
    }
    
    /**
     * @see com.amazon.rio.j2me.client.codec.Decoder#decode(java.io.DataInputStream, com.amazon.rio.j2me.client.codec.StreamedResponseListener)
     */
    public Object decode(DataInputStream dis, StreamedResponseListener listener)
            throws IOException {
        return decode_2(dis, listener);
    }
    
    /**
     * Deserializes a TextAttributes from the provided
     * input stream.
     *
     * @param dis DataInputStream that is providing
     * the binary input to this object.
     * @param listener unused
     * @return the decoded object
     * @throws IOException If any IO error occurs.
     */
    public static TextAttributes decode_2(DataInputStream dis, StreamedResponseListener listener)
            throws IOException {
        /**
         * TextAttributes normal class deserialization.
         */
        TextAttributes obj = new TextAttributes();
        // Each field is preceded by a presence flag. A true flag means the field was null and no
        // value bytes follow, so the field is left null.
        Object item;
        /**
         * Check for null size field.
         */
        if(!dis.readBoolean()) {
            // The enum decoder is built with argument 3 here and with 2 for style. These must
            // equal the encoder's arguments, or the value bytes are misread.
            item = DefaultDecoder.getEnumInstance(3).decode(dis , null);
            obj.size = (java.lang.Integer) item;
        }
        /**
         * Check for null style field.
         */
        if(!dis.readBoolean()) {
            item = DefaultDecoder.getEnumInstance(2).decode(dis , null);
            obj.style = (java.lang.Integer) item;
        }
        /**
         * Check for null color field.
         */
        if(!dis.readBoolean()) {
            // Accepts the full int range, -2147483648 to 2147483647.
            item = DefaultDecoder.getIntegerInstance(-2147483648L, 2147483647L).decode(dis , null);
            obj.color = (java.lang.Integer) item;
        }
        /**
         * Check for null linkUrl field.
         */
        if(!dis.readBoolean()) {
            item = DefaultDecoder.getStringInstance().decode(dis , null);
            obj.linkUrl = (java.lang.String) item;
        }
        /**
         * Check for null allowTruncation field.
         */
        if(!dis.readBoolean()) {
            item = DefaultDecoder.getBooleanInstance().decode(dis , null);
            obj.allowTruncation = (java.lang.Boolean) item;
        }
        return obj;
    }
}
