/*
 * Decodes an Action as an Integer type read by DefaultDecoder's enum decoder, followed by an
 * optional params string behind a presence boolean where false means present. decode delegates to
 * the static decode_2, which returns the typed bean.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Action;

import java.io.DataInputStream;

/**
 * This class implements the Decoder interface for Action.
 */
public final class ActionDefaultDecoder implements Decoder {

    /**
     * {@inheritDoc}
     */
    public Object decode(DataInputStream in, StreamedResponseListener listener)
            throws java.io.IOException {
        return decode_2(in, listener);
    }

    /**
     * This method returns a instance of Action.
     */
    public static Action decode_2(DataInputStream in,
            StreamedResponseListener listener)
            throws java.io.IOException {
        final Action bean = new Action();
        
        // The stored value is the decoded Integer, not a Java enum, so code using bean.type
        // compares it as a number.
        final Decoder typeDecoder = DefaultDecoder.getEnumInstance(13);
        final Integer type = (Integer) typeDecoder.decode(in, null);
        bean.type = type;
        
        // Optional field: params
        if (!in.readBoolean()) {
            // Reached only when the flag is false; otherwise params is left as constructed and
            // nothing more is read.
            final Decoder paramsDecoder = DefaultDecoder.getStringInstance();
            final String params = (String) paramsDecoder.decode(in, null);
            bean.params = params;
        }
        
        return bean;
    }
    
}
