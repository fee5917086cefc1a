/*
 * Reads a GiftOption from the stream as four optional fields in a fixed order: giftOptionKey,
 * desc, selected, then unitCharge. Each field is preceded by a boolean that is true when the field
 * is absent, so a false flag means the value follows. Absent fields keep the record's default
 * values.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GiftOption;

public final class GiftOptionDefaultDecoder
    implements Decoder {

    public final Object decode(java.io.DataInputStream dis, StreamedResponseListener listener)
        throws java.io.IOException {
        GiftOption record = new GiftOption();
        // The flag is negated because true on the wire means null, which matches the isnull flags
        // the encoders in this package write.
        boolean has_giftOptionKey = !dis.readBoolean();
        if (has_giftOptionKey) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.giftOptionKey = _r;
        }
        boolean has_desc = !dis.readBoolean();
        if (has_desc) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.desc = _r;
        }
        boolean has_selected = !dis.readBoolean();
        if (has_selected) {
            final Boolean _r = (Boolean) DefaultDecoder.getBooleanInstance().decode(dis, null);
            record.selected = _r;
        }
        boolean has_unitCharge = !dis.readBoolean();
        if (has_unitCharge) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.unitCharge = _r;
        }
        return record;
    }
}
