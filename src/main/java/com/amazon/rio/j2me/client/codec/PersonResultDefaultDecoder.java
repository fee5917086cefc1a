/*
 * Decodes a PersonResult through its setters: a required full name, then optional registries,
 * attributes, social network id and picture URL, each behind a presence flag.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.PersonResult;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class PersonResultDefaultDecoder  implements Decoder {
    public final Object decode(final DataInputStream dis, final StreamedResponseListener callback)
        throws IOException
    {
        final PersonResult result = new PersonResult();
        // The full name is read without a flag, so the stream must always begin with a string.
        result.setFullName((String) DefaultDecoder.getStringInstance().decode(dis, null));
        if (!dis.readBoolean()) {
            // Registries come back as a list whose elements are produced by
            // ListListDefaultDecoder, wrapped in the array decoder.
            final List t1 = (List) DefaultDecoder.getArrayInstance(new ListListDefaultDecoder()).decode(dis, null);
            result.setRegistries(t1);
        }
        if (!dis.readBoolean()) {
            // Attributes are a list of key-value pairs. A true flag leaves them unset.
            final List t2 = (List) DefaultDecoder.getArrayInstance(new KeyValuePairDefaultDecoder()).decode(dis, null);
            result.setAttributes(t2);
        }
        if (!dis.readBoolean()) {
            final String t3 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.setSocialNetworkId(t3);
        }
        if (!dis.readBoolean()) {
            final String t4 = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            result.setPictureUrl(t4);
        }
        return result;
    }
}
