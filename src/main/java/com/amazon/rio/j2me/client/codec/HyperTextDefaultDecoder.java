/*
 * Decodes a HyperText: optional text and TextAttributes, each behind a flag that is true when the
 * field is absent, then a lineBreak boolean that is always present and has no flag.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.rio.j2me.client.services.mShop.TextAttributes;

public final class HyperTextDefaultDecoder
    implements Decoder {

    public final Object decode(java.io.DataInputStream dis, StreamedResponseListener listener)
        throws java.io.IOException {
        return decode_2(dis, listener);
    }

    public static HyperText decode_2(java.io.DataInputStream dis, StreamedResponseListener listener)
        throws java.io.IOException {
        HyperText record = new HyperText();
        boolean has_text = !dis.readBoolean();
        if (has_text) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.text = _r;
        }
        boolean has_attributes = !dis.readBoolean();
        if (has_attributes) {
            final TextAttributes _r = TextAttributesDefaultDecoder.decode_2(dis, null);
            record.attributes = _r;
        }
        // lineBreak is a primitive field, so the decoded Boolean is unboxed, and the encoder
        // writes this value unconditionally to match.
        final Boolean _boolean_lineBreak = (Boolean) DefaultDecoder.getBooleanInstance().decode(dis, null);
        record.lineBreak = _boolean_lineBreak.booleanValue();
        return record;
    }
}
