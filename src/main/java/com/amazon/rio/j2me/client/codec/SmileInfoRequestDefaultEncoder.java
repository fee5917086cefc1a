/*
 * Encodes a SmileInfoRequest as zero bytes: encode writes nothing to the stream and reads nothing
 * from the record.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SmileInfoRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class SmileInfoRequestDefaultEncoder implements Encoder<SmileInfoRequest>
{
    @Override
    public void encode(final SmileInfoRequest record, final DataOutputStream smileInfoRequestOutputStream)
            throws IOException
    {
    }

}
