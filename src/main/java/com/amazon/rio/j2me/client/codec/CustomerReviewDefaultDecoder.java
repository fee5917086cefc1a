package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CustomerReview;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decodes binaries into the Java object {@link CustomerReview}. This decoder will consume
 * the bytes corresponding to a object of type {@link CustomerReview} and return the Java version.
 *
 */
public final class CustomerReviewDefaultDecoder implements Decoder {
    /**
     * Decodes a binary representation into a Java object of the {@link CustomerReview} type.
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
        CustomerReview myObj = new CustomerReview();
        // overallRating is decoded with bounds 2 and 10, rather than the full int range used for
        // the other integers in these decoders.
        myObj.overallRating = (Integer) DefaultDecoder.getIntegerInstance(2,
                10).decode(input, null);
        myObj.title = (String) DefaultDecoder.getStringInstance().decode(input,
                null);
        myObj.authorName = (String) DefaultDecoder.getStringInstance().decode(input,
                null);
        new DateDefaultDecoder();
        // submissionDate has no flag and is read inline between authorName and text, so it is
        // always present in the stream.
        myObj.submissionDate = DateDefaultDecoder.decode_2(input, null);
        myObj.text = (String) DefaultDecoder.getStringInstance().decode(input,
                null);

        // isVine is the only optional field and comes last. A true flag ends this object after one
        // byte and leaves isVine as constructed.
        boolean isFieldNull = input.readBoolean();

        if (!isFieldNull) {
            myObj.isVine = (Boolean) DefaultDecoder.getBooleanInstance()
                                                   .decode(input, null);
        }

        return myObj;
    }
}
