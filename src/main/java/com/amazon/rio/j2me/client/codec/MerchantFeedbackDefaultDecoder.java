/*
 * Builds one MerchantFeedback by reading, in order, a star count as a 32-bit integer, the text
 * string, a nested date and an optional author string.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Date;
import com.amazon.rio.j2me.client.services.mShop.MerchantFeedback;

import java.io.DataInputStream;
import java.io.IOException;

public class MerchantFeedbackDefaultDecoder
    implements Decoder {
    public Object decode(DataInputStream ois, StreamedResponseListener streamedResponseListener) throws IOException {
        final MerchantFeedback myResponse = new MerchantFeedback();
        // The stars value has no null marker, and the integer decoder accepts the full int range.
        final Object tmpId = DefaultDecoder.getIntegerInstance(new Long(-2147483648L).longValue(), new Long(2147483647L).longValue()).decode(ois, null);
        myResponse.setStars((Integer) tmpId);
        myResponse.setText((String)DefaultDecoder.getStringInstance().decode(ois, null));
    myResponse.setDate((Date)(new DateDefaultDecoder()).decode(ois, null));
        boolean isNull;
        // The author is the only optional field: a true marker leaves the author unset and nothing
        // further is read.
        isNull = ois.readBoolean();
        if (!isNull) {
            myResponse.setAuthor((String)DefaultDecoder.getStringInstance().decode(ois, null));
        } // end if
    return myResponse;
    }
}
