package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ClientLogInfo;

import java.io.DataOutputStream;
import java.io.IOException;

/**
* Encodes objects of type {@link ClientLogInfo}.
* Returns binary J2ME Web Service encoding of {@link ClientLogInfo}.
*
*/
public final class ClientLogInfoDefaultEncoder implements Encoder {
    /**
    * Encodes objects of type {@link ClientLogInfo}.
    *
    * @inheritDoc 
    */
    public void encode(Object object, DataOutputStream output)
        throws IOException {
        encode((ClientLogInfo) object, output);
    }

    /**
    * Encodes an instance of the given type.
    *
    * @param object object to be encoded.
    * @param output stream to which bytes will be written.
    *
    * @throws IOException when an I/O error occurs.
    */
    public static void encode(ClientLogInfo object, DataOutputStream output)
        throws IOException {
        // All five fields are optional and are written in this order. Each is a flag byte followed
        // by its value only when the flag is 0, so an object with every field null encodes as five
        // bytes of 1.
        boolean isFieldNull = (object.sessionId == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getStringInstance().encode(object.sessionId, output);
        }

        isFieldNull = (object.relatedRequestId == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getStringInstance()
                          .encode(object.relatedRequestId, output);
        }

        isFieldNull = (object.pageType == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getStringInstance().encode(object.pageType, output);
        }

        isFieldNull = (object.pageAssemblyType == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getStringInstance()
                          .encode(object.pageAssemblyType, output);
        }

        // Only this flag tells a null features array from an empty one. An empty array still
        // writes 0 and then the array encoding.
        isFieldNull = (object.features == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getArrayInstance(new FeatureExperienceDefaultEncoder())
                          .encode(object.features, output);
        }
    }
}
