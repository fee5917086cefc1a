package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.TextAttributes;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes TextAttributes as five flag-prefixed fields. The order must match
 * TextAttributesDefaultDecoder.decode_2, because only position identifies a field.
 */
public final class TextAttributesDefaultEncoder implements Encoder {
    
    /**
     * Default constructor
     */
    public TextAttributesDefaultEncoder() {
    }
    
    /**
     * @see com.amazon.rio.j2me.client.codec.Encoder#encode(java.lang.Object, java.io.DataOutputStream)
     */
    public void encode(Object obj, DataOutputStream dos)
            throws IOException {
        // Throws ClassCastException if obj is not a TextAttributes.
        encode((TextAttributes) obj, dos);
    }
    
    /**
     * Serializes a TextAttributes to the provided
     * output stream.
     *
     * @param o the object to be encoded
     * @param dos DataOutputStream that receives
     * the binary output of this method.
     * @throws IOException If any IO error occurs.
     */
    public static void encode(TextAttributes o, DataOutputStream dos)
            throws IOException {
        /**
         * TextAttributes normal class serialization.
         */
        TextAttributes obj = (TextAttributes) o;
        /**
         * Checking null field for size field.
         */
        if (obj.size == null) {
            // True marks the field as null and nothing follows it, so the reader moves straight on
            // to the next flag.
            dos.writeBoolean(true);
        } else {
            dos.writeBoolean(false);
            // Uses the same enum argument, 3, that the decoder reads size with; style uses 2 on
            // both sides.
            DefaultEncoder.getEnumInstance(3).encode(obj.size, dos);
        }
        /**
         * Checking null field for style field.
         */
        if (obj.style == null) {
            dos.writeBoolean(true);
        } else {
            dos.writeBoolean(false);
            DefaultEncoder.getEnumInstance(2).encode(obj.style, dos);
        }
        /**
         * Checking null field for color field.
         */
        if (obj.color == null) {
            dos.writeBoolean(true);
        } else {
            dos.writeBoolean(false);
            // Accepts any int value, -2147483648 to 2147483647.
            DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L).encode(obj.color, dos);
        }
        /**
         * Checking null field for linkUrl field.
         */
        if (obj.linkUrl == null) {
            dos.writeBoolean(true);
        } else {
            dos.writeBoolean(false);
            DefaultEncoder.getStringInstance().encode(obj.linkUrl, dos);
        }
        /**
         * Checking null field for allowTruncation field.
         */
        if (obj.allowTruncation == null) {
            dos.writeBoolean(true);
        } else {
            dos.writeBoolean(false);
            DefaultEncoder.getBooleanInstance().encode(obj.allowTruncation, dos);
        }
    }
}
