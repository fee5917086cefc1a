/*
 * Decodes a SmileInfoResponse from a stream. A leading boolean flag says whether a charity name
 * string follows. The shared default string decoder reads the name only when that flag is false.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SmileInfoResponse;

import java.io.DataInputStream;
import java.io.IOException;

public class SmileInfoResponseDefaultDecoder implements Decoder<SmileInfoResponse>
{
    @Override
    public SmileInfoResponse decode(
            final DataInputStream smileInfoResponseInputStream, final StreamedResponseListener ignore
            )
        throws IOException
    {
        final SmileInfoResponse record = new SmileInfoResponse();
        boolean isNull;

        // True marks a null field, and the charity name is then left unset on the record.
        isNull = smileInfoResponseInputStream.readBoolean();
        if (isNull == false)
        {
            final String charityName =
                DefaultDecoder.getStringInstance().decode(smileInfoResponseInputStream, null);
            record.setCharityName(charityName);
        }

        return record;
    }

}
