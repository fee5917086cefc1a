package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CategoryResult;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decodes binaries into the Java object {@link CategoryResult}. This decoder will consume
 * the bytes corresponding to a object of type {@link CategoryResult} and return the Java version.
 *
 */
public final class CategoryResultDefaultDecoder implements Decoder {
    /**
     * Decodes a binary representation into a Java object of the {@link CategoryResult} type.
     *
     * @param input stream to get bytes from.
     * @param streamListener lister for asynchronous stream event callbacks.
     *
     * @return decoded object.
     *
     * @throws IOException when an I/O error occurs.
     */
    public Object decode(DataInputStream input,
        StreamedResponseListener streamListener) throws IOException {
        // Fields are read in the order they were written: category, displayName, resultCount, then
        // the optional parent. Reordering any read misaligns every field after it.
        CategoryResult result = new CategoryResult();
        result.category = (String) DefaultDecoder.getStringInstance().decode(input,
                null);
        result.displayName = (String) DefaultDecoder.getStringInstance().decode(input,
                null);
        result.resultCount = (Integer) DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE,
                Integer.MAX_VALUE).decode(input, null);

        // A true flag means parent was absent and no string follows, so parent keeps the value the
        // new CategoryResult starts with.
        boolean isFieldNull = input.readBoolean();

        if (!isFieldNull) {
            result.parent = (String) DefaultDecoder.getStringInstance().decode(input,
                    null);
        }

        return result;
    }
}
