/*
 * Reads a SearchResultsCounts as two integers, the total count and then the available count, each
 * decoded with a lower bound of 0.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SearchResultsCounts;

import java.io.DataInputStream;
import java.io.IOException;

/* Decoder for object type SearchResultsCounts: the total count, then the available count */
public final class SearchResultsCountsDefaultDecoder implements Decoder {

    public Object decode(final DataInputStream in, final StreamedResponseListener listener) throws IOException {
        return decode_2(in, listener);
    }

    /**
     * Static, so a caller such as the search-results decoder can read the counts inline; the
     * listener argument is not used.
     */
    public static SearchResultsCounts decode_2(final DataInputStream in, final StreamedResponseListener listener) throws IOException {
        final SearchResultsCounts result = new SearchResultsCounts();
        result.totalCount = DefaultDecoder.getIntegerInstance(0, Integer.MAX_VALUE).decode(in, null);
        result.availableCount = DefaultDecoder.getIntegerInstance(0, Integer.MAX_VALUE).decode(in, null);
        return result;
    }
}
