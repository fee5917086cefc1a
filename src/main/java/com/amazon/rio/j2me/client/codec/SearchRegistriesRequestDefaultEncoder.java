/*
 * Writes a search-registries request in fixed order: query, optional first name, optional state,
 * optional month, list type, max image dimension, optional page, and size. Each optional field
 * carries a leading boolean that is true when it is null. The query and list-type strings and the
 * two primitive ints are written with no flag. A reader must follow exactly this order.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SearchRegistriesRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class SearchRegistriesRequestDefaultEncoder implements Encoder {
    public final void encode(Object obj, DataOutputStream dataOutputStream) throws IOException {
        encode((SearchRegistriesRequest) obj, dataOutputStream);
    }

    public static void encode(SearchRegistriesRequest searchRegistriesRequest, DataOutputStream dataOutputStream) throws IOException {
        boolean isAbsent;
        DefaultEncoder.getStringInstance().encode(searchRegistriesRequest.query, dataOutputStream);
        if (searchRegistriesRequest.firstName == null) {
            isAbsent = true;
        } else {
            isAbsent = false;
        }
        dataOutputStream.writeBoolean(isAbsent);
        if (!isAbsent) {
            DefaultEncoder.getStringInstance().encode(searchRegistriesRequest.firstName, dataOutputStream);
        }
        if (searchRegistriesRequest.state == null) {
            isAbsent = true;
        } else {
            isAbsent = false;
        }
        dataOutputStream.writeBoolean(isAbsent);
        if (!isAbsent) {
            DefaultEncoder.getStringInstance().encode(searchRegistriesRequest.state, dataOutputStream);
        }
        if (searchRegistriesRequest.month == null) {
            isAbsent = true;
        } else {
            isAbsent = false;
        }
        dataOutputStream.writeBoolean(isAbsent);
        if (!isAbsent) {
            // The month goes through an integer encoder bounded to 1 to 12, while the other
            // integers use the full int range.
            DefaultEncoder.getIntegerInstance(1L, 12L).encode(searchRegistriesRequest.month, dataOutputStream);
        }
        DefaultEncoder.getStringInstance().encode(searchRegistriesRequest.listType, dataOutputStream);
        // maxImageDimension and size are primitives, so they are boxed with new Integer and
        // written with no presence flag.
        DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L).encode(new Integer(searchRegistriesRequest.maxImageDimension), dataOutputStream);
        if (searchRegistriesRequest.page == null) {
            isAbsent = true;
        } else {
            isAbsent = false;
        }
        dataOutputStream.writeBoolean(isAbsent);
        if (!isAbsent) {
            // page is already an Integer object, so it is passed without boxing.
            DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L).encode(searchRegistriesRequest.page, dataOutputStream);
        }
        DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L).encode(new Integer(searchRegistriesRequest.size), dataOutputStream);
    }
}
