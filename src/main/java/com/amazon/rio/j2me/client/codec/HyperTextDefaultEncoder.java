/*
 * Writes a HyperText in the layout HyperTextDefaultDecoder reads: a null flag and value for text,
 * a null flag and nested TextAttributes for attributes, then lineBreak with no flag.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.HyperText;

public final class HyperTextDefaultEncoder
    implements Encoder {

    public final void encode(Object request, java.io.DataOutputStream dos)
        throws java.io.IOException {
        HyperTextDefaultEncoder.encode((HyperText) request, dos);
    }

    public static void encode(HyperText request, java.io.DataOutputStream dos)
        throws java.io.IOException {
        HyperText record = (HyperText) request;
        boolean isnull_text = record.text == null;
        dos.writeBoolean(isnull_text);
        if (!isnull_text) {
            final Encoder _e = DefaultEncoder.getStringInstance();
            _e.encode(record.text, dos);
        }
        boolean isnull_attributes = record.attributes == null;
        dos.writeBoolean(isnull_attributes);
        if (!isnull_attributes) {
            TextAttributesDefaultEncoder.encode(record.attributes, dos);
        }
        final Encoder _e = DefaultEncoder.getBooleanInstance();
        // As a primitive, lineBreak cannot be null, so it is boxed and written directly without a
        // presence flag.
        _e.encode(new Boolean(record.lineBreak), dos);
    }
}
