/*
 * Reads a CreateTradeInResponse from the stream in a fixed order: a success Boolean, then a
 * ship-by date, then an order id. Success is read directly with no presence flag. The two strings
 * are each preceded by a boolean whose true value means the string is absent.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CreateTradeInResponse;

import java.io.DataInputStream;
import java.io.IOException;

public class CreateTradeInResponseDefaultDecoder implements  Decoder {
    @Override
    public Object decode(DataInputStream dis, StreamedResponseListener listener) throws IOException {
        CreateTradeInResponse record = new CreateTradeInResponse();
        {
            
            Decoder dec = null;
                    dec = DefaultDecoder.getBooleanInstance();

            Object retVal = dec.decode(dis, null);
            java.lang.Boolean ret = (java.lang.Boolean)retVal;
            record.setSuccess(ret);

        }
        {
            
            // When the flag is true, nothing more is read for this field and shipByDate stays
            // unset, so the next byte belongs to the order id flag.
            boolean isNull = dis.readBoolean();
            if (!isNull) {
                Decoder dec = null;
                    dec = DefaultDecoder.getStringInstance();

            Object retVal = dec.decode(dis, null);
            java.lang.String ret = (java.lang.String)retVal;
            record.setShipByDate(ret);

            }
        }
        {
            
            boolean isNull = dis.readBoolean();
            if (!isNull) {
                Decoder dec = null;
                    dec = DefaultDecoder.getStringInstance();

            Object retVal = dec.decode(dis, null);
            java.lang.String ret = (java.lang.String)retVal;
            record.setOrderId(ret);

            }
        }

        return record;
    }
}
