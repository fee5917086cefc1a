/*
 * Writes a GetListItemsRequest in fixed field order: the list type, then optional list id, sort
 * type and page, the required maximum image dimension, and an optional size. Each optional field
 * gets a boolean that is true when it is null, and its value is written only when it is not null.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GetListItemsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class GetListItemsRequestDefaultEncoder implements Encoder {
    public final void encode(final Object obj, final DataOutputStream out) throws IOException {
        encode((GetListItemsRequest)obj, out);
    }

    public static void encode(final GetListItemsRequest in, final DataOutputStream out) throws IOException {
        // The list type has no null flag, so it is always written.
        DefaultEncoder.getStringInstance().encode(in.listType, out);
        boolean isNull = in.listId == null;
        out.writeBoolean(isNull);
        if (isNull == false) {
            DefaultEncoder.getStringInstance().encode(in.listId, out);
        }

        isNull = in.sortType == null;
        out.writeBoolean(isNull);
        if (isNull == false) {
            DefaultEncoder.getStringInstance().encode(in.sortType, out);
        }

        isNull = in.page == null;
        out.writeBoolean(isNull);
        if (isNull == false) {
            DefaultEncoder.getIntegerInstance(-2147483648l, 2147483647l).encode(in.page, out);
        }

        // maxImageDimension is a primitive int, so it is boxed and written without a flag.
        DefaultEncoder.getIntegerInstance(-2147483648l, 2147483647l).encode(new Integer(in.maxImageDimension), out);
        isNull = in.size == null;
        out.writeBoolean(isNull);
        if (isNull == false) {
            DefaultEncoder.getIntegerInstance(-2147483648l, 2147483647l).encode(in.size, out);
        }
    }
}
