/*
 * Builds an advanced search suggestion response from a data stream by reading the query string and
 * then an array of suggestions, each read by the suggestion decoder, into a new record.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AdvSearchSuggestionsResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class AdvSearchSuggestionsResponseDefaultDecoder implements Decoder {

    public Object decode(DataInputStream stream, final StreamedResponseListener callback) throws IOException {
        AdvSearchSuggestionsResponse record = new AdvSearchSuggestionsResponse();
        Decoder fieldDecoder;
        Object fieldValue;
        fieldDecoder = DefaultDecoder.getStringInstance();
        fieldValue = fieldDecoder.decode(stream, null);
        record.setQuery((String) fieldValue);
        // Neither field has a presence flag, and the listener argument is ignored, so each nested
        // decoder gets null.
        fieldDecoder = DefaultDecoder.getArrayInstance(new SearchSuggestionDefaultDecoder());
        fieldValue = fieldDecoder.decode(stream, null);
        record.setSuggestions((Vector) fieldValue);
        return record;
    }

}
