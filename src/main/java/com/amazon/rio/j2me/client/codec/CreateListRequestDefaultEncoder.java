package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CreateListRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/**
* Encodes objects of type {@link CreateListRequest}.
* Returns binary J2ME Web Service encoding of {@link CreateListRequest}.
*
*/
public final class CreateListRequestDefaultEncoder implements Encoder {
    /**
    * Encodes objects of type {@link CreateListRequest}.
    *
    * @inheritDoc 
    */
    public void encode(Object object, DataOutputStream output)
        throws IOException {
        encode((CreateListRequest) object, output);
    }

    /**
    * Encodes an instance of the given type.
    *
    * @param object object to be encoded.
    * @param output stream to which bytes will be written.
    *
    * @throws IOException when an I/O error occurs.
    */
    public static void encode(CreateListRequest object,
        DataOutputStream output) throws IOException {
        // name is required. type, subtype, isPrivate and isSearchable are optional, and each is
        // preceded by a flag byte, 1 meaning absent.
        DefaultEncoder.getStringInstance().encode(object.name, output);

        boolean isFieldNull = (object.type == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getStringInstance().encode(object.type, output);
        }

        isFieldNull = (object.subtype == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            // Unlike type, which is written as a plain string, subtype goes through an enum
            // encoder built with 2.
            DefaultEncoder.getEnumInstance(2).encode(object.subtype, output);
        }

        // isPrivate and isSearchable are Boolean objects, so null is a third state distinct from
        // false, and only the flag carries it.
        isFieldNull = (object.isPrivate == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getBooleanInstance().encode(object.isPrivate, output);
        }

        isFieldNull = (object.isSearchable == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getBooleanInstance().encode(object.isSearchable,
                output);
        }
    }
}
