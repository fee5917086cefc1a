/*
 * Decodes a PackageStatus of four optional strings: update date, update time, location and
 * message. Each is preceded by a boolean that is true when the string is absent.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PackageStatus;

import java.io.DataInputStream;
import java.io.IOException;

public final class PackageStatusDefaultDecoder  implements Decoder {
    public final Object decode(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        final PackageStatus result = new PackageStatus();
        // Date and time are kept as strings exactly as received. No parsing happens here.
        if (!dis.readBoolean()) {
            final String t0 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.updateDate = t0;
        }
        if (!dis.readBoolean()) {
            final String t1 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.updateTime = t1;
        }
        if (!dis.readBoolean()) {
            final String t2 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.location = t2;
        }
        if (!dis.readBoolean()) {
            final String t3 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.message = t3;
        }
        return result;
    }
}
