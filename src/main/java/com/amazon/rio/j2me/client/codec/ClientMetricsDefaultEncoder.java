package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ClientMetrics;

import java.io.DataOutputStream;
import java.io.IOException;

/**
* Encodes objects of type {@link ClientMetrics}.
* Returns binary J2ME Web Service encoding of {@link ClientMetrics}.
*
*/
public final class ClientMetricsDefaultEncoder implements Encoder {
    /**
    * Encodes objects of type {@link ClientMetrics}.
    *
    * @inheritDoc 
    */
    public void encode(Object object, DataOutputStream output)
        throws IOException {
        encode((ClientMetrics) object, output);
    }

    /**
    * Encodes an instance of the given type.
    *
    * @param object object to be encoded.
    * @param output stream to which bytes will be written.
    *
    * @throws IOException when an I/O error occurs.
    */
    public static void encode(ClientMetrics object, DataOutputStream output)
        throws IOException {
        // All four fields are flagged: metrics, the two slot string arrays, then logInfo. With
        // every field null the output is four bytes, each 1.
        boolean isFieldNull = (object.metrics == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getArrayInstance(new ClientMetricDefaultEncoder())
                          .encode(object.metrics, output);
        }

        isFieldNull = (object.exposedSlots == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            // exposedSlots and clickedSlots use the same element encoder, so their position here
            // is the only thing that tells them apart in the stream.
            DefaultEncoder.getArrayInstance(DefaultEncoder.getStringInstance())
                          .encode(object.exposedSlots, output);
        }

        isFieldNull = (object.clickedSlots == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getArrayInstance(DefaultEncoder.getStringInstance())
                          .encode(object.clickedSlots, output);
        }

        isFieldNull = (object.logInfo == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            new ClientLogInfoDefaultEncoder();
            // logInfo is written inline through the static encoder, right after its 0 flag byte.
            ClientLogInfoDefaultEncoder.encode(object.logInfo, output);
        }
    }
}
