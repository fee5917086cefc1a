/*
 * Decodes interstitial cart information made of six optional fields in a fixed order, each
 * preceded by a flag that is true when the field is absent. The messages are nested RichMessage
 * records. The savedForLater header and the threshold message are HyperText records read by
 * HyperTextDefaultDecoder.decode_2. The subtotal and the deficit are plain strings.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.rio.j2me.client.services.mShop.InterstitialCartItemsInfo;
import com.amazon.rio.j2me.client.services.mShop.RichMessage;

public final class InterstitialCartItemsInfoDefaultDecoder
    implements Decoder {

    public final Object decode(java.io.DataInputStream dis, StreamedResponseListener listener)
        throws java.io.IOException {
        return decode_2(dis, listener);
    }

    public static InterstitialCartItemsInfo decode_2(java.io.DataInputStream dis, StreamedResponseListener listener)
        throws java.io.IOException {
        InterstitialCartItemsInfo record = new InterstitialCartItemsInfo();
        boolean has_alertMessage = !dis.readBoolean();
        if (has_alertMessage) {
            // Nested records are read inline with a null listener, so none of their parts are
            // streamed to a caller.
            final RichMessage _r = RichMessageDefaultDecoder.decode_2(dis, null);
            record.alertMessage = _r;
        }
        boolean has_savedForLaterHeader = !dis.readBoolean();
        if (has_savedForLaterHeader) {
            final HyperText _r = HyperTextDefaultDecoder.decode_2(dis, null);
            record.savedForLaterHeader = _r;
        }
        boolean has_savedForLaterMessage = !dis.readBoolean();
        if (has_savedForLaterMessage) {
            final RichMessage _r = RichMessageDefaultDecoder.decode_2(dis, null);
            record.savedForLaterMessage = _r;
        }
        boolean has_validCartSubtotal = !dis.readBoolean();
        if (has_validCartSubtotal) {
            // validCartSubtotal and thresholdDeficit are kept as strings, and this decoder does
            // not parse them.
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.validCartSubtotal = _r;
        }
        boolean has_thresholdDeficit = !dis.readBoolean();
        if (has_thresholdDeficit) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.thresholdDeficit = _r;
        }
        boolean has_invalidThresholdItemMessage = !dis.readBoolean();
        if (has_invalidThresholdItemMessage) {
            final HyperText _r = HyperTextDefaultDecoder.decode_2(dis, null);
            record.invalidThresholdItemMessage = _r;
        }
        return record;
    }
}
