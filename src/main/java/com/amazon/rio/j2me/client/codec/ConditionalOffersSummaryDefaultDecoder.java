package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ConditionalOffersSummary;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decodes binaries into the Java object {@link ConditionalOffersSummary}. This decoder will consume
 * the bytes corresponding to a object of type {@link ConditionalOffersSummary} and return the Java version.
 *
 */
public final class ConditionalOffersSummaryDefaultDecoder implements Decoder {
    /**
     * Decodes a binary representation into a Java object of the {@link ConditionalOffersSummary} type.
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
        // condition and conditionType are required strings and are read first. The summary follows
        // with no flag, so it is always expected in the stream.
        ConditionalOffersSummary myObj = new ConditionalOffersSummary();
        myObj.condition = (String) DefaultDecoder.getStringInstance().decode(input,
                null);
        myObj.conditionType = (String) DefaultDecoder.getStringInstance().decode(input,
                null);
        new OffersSummaryDefaultDecoder();
        // The nested summary is read in place from the same stream. It is passed null rather than
        // this method's listener.
        myObj.summary = OffersSummaryDefaultDecoder.decode_2(input, null);

        return myObj;
    }
}
