/*
 * Writes one ClientMetric: the name first, then time, count, size and info. Each of those four is
 * an optional field, preceded by a boolean that is true when the field is null, and its value
 * follows only when that boolean is false. A reader must consume the fields in this same order.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ClientMetric;

import java.io.DataOutputStream;
import java.io.IOException;

/**
* Encodes objects of type {@link ClientMetric}.
* Returns binary J2ME Web Service encoding of {@link ClientMetric}.
*
*/
public final class ClientMetricDefaultEncoder implements Encoder {
    /**
    * Encodes objects of type {@link ClientMetric}.
    *
    * @inheritDoc 
    */
    public void encode(Object object, DataOutputStream output)
        throws IOException {
        ClientMetric myObj = (ClientMetric) object;
        // The name is written with no null marker, so it is treated as always present.
        DefaultEncoder.getStringInstance().encode(myObj.name, output);

        boolean isFieldNull = (myObj.time == null);
        // The marker is true for null, so time=null and count=5 write true, then false followed by
        // the encoded 5.
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE,
                Integer.MAX_VALUE).encode(myObj.time, output);
        }

        isFieldNull = (myObj.count == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE,
                Integer.MAX_VALUE).encode(myObj.count, output);
        }

        isFieldNull = (myObj.size == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE,
                Integer.MAX_VALUE).encode(myObj.size, output);
        }

        isFieldNull = (myObj.info == null);
        output.writeBoolean(isFieldNull);

        if (!isFieldNull) {
            DefaultEncoder.getStringInstance().encode(myObj.info, output);
        }
    }
}
