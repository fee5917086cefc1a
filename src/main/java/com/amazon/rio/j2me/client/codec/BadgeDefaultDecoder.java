/*
 * Decodes a Badge as a mandatory type string followed by a mandatory RichMessage read by
 * RichMessageDefaultDecoder. There are no presence flags, so both are always consumed from the
 * stream. decode delegates to the typed static decode_2.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Badge;
import com.amazon.rio.j2me.client.services.mShop.RichMessage;

import java.io.DataInputStream;

/**
 * This class implements the Decoder interface for Badge.
 */
public final class BadgeDefaultDecoder implements Decoder {

    /**
     * {@inheritDoc}
     */
    public Object decode(DataInputStream in, StreamedResponseListener listener)
            throws java.io.IOException {
        return decode_2(in, listener);
    }

    /**
     * This method returns a instance of Badge.
     */
    public static Badge decode_2(DataInputStream in,
            StreamedResponseListener listener)
            throws java.io.IOException {
        final Badge bean = new Badge();
        
        final Decoder typeDecoder = DefaultDecoder.getStringInstance();
        final String type = (String) typeDecoder.decode(in, null);
        bean.type = type;
        
        // A new RichMessageDefaultDecoder is made for each badge and given null as its listener.
        // Its reads begin right after the type string.
        final Decoder metaDecoder = new RichMessageDefaultDecoder();
        final RichMessage meta = (RichMessage) metaDecoder.decode(in, null);
        bean.meta = meta;
        
        return bean;
    }
    
}
