/*
 * Decodes one search result: the basic product info is read with no presence flag, and a basic
 * offer listing follows only when the next boolean is false, otherwise basicOffer stays null. The
 * listener is not used.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SearchResult;

import java.io.DataInputStream;
import java.io.IOException;

public final class SearchResultDefaultDecoder implements Decoder {
    public final Object decode(DataInputStream dataInputStream, StreamedResponseListener streamedResponseListener) throws IOException {
        SearchResult searchResult = new SearchResult();
        searchResult.basicProduct = BasicProductInfoDefaultDecoder.decode_2(dataInputStream, null);
        if (!dataInputStream.readBoolean()) {
            searchResult.basicOffer = BasicOfferListingDefaultDecoder.decode_2(dataInputStream, null);
        }
        return searchResult;
    }
}
