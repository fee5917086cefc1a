/*
 * Writes a recommended-items request in fixed order: max image dimension, optional category, start
 * offset, count and optional context. The three int fields are boxed and written through the
 * integer encoder bounded to the full int range. The two optional strings each carry a leading
 * boolean that is true when the string is null.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.RecommendedItemsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class RecommendedItemsRequestDefaultEncoder implements Encoder {
    public final void encode(Object obj, DataOutputStream dataOutputStream) throws IOException {
        encode((RecommendedItemsRequest) obj, dataOutputStream);
    }

    public static void encode(RecommendedItemsRequest recommendedItemsRequest, DataOutputStream dataOutputStream) throws IOException {
        boolean isAbsent;
        // The bounds -2147483648 and 2147483647 are Integer.MIN_VALUE and Integer.MAX_VALUE, so
        // every int value lies in range.
        DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L).encode(new Integer(recommendedItemsRequest.maxImageDimension), dataOutputStream);
        if (recommendedItemsRequest.category == null) {
            isAbsent = true;
        } else {
            isAbsent = false;
        }
        dataOutputStream.writeBoolean(isAbsent);
        if (!isAbsent) {
            DefaultEncoder.getStringInstance().encode(recommendedItemsRequest.category, dataOutputStream);
        }
        // startOffset and count follow the category slot directly, whether or not a category
        // string was written.
        DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L).encode(new Integer(recommendedItemsRequest.startOffset), dataOutputStream);
        DefaultEncoder.getIntegerInstance(-2147483648L, 2147483647L).encode(new Integer(recommendedItemsRequest.count), dataOutputStream);
        if (recommendedItemsRequest.context == null) {
            isAbsent = true;
        } else {
            isAbsent = false;
        }
        dataOutputStream.writeBoolean(isAbsent);
        if (!isAbsent) {
            DefaultEncoder.getStringInstance().encode(recommendedItemsRequest.context, dataOutputStream);
        }
    }
}
