package com.amazon.rio.j2me.client.codec;

import java.io.DataInputStream;
import java.io.IOException;

/* Decoder for type SearchSuggestion: the text of one suggestion */
public final class SearchSuggestionDefaultDecoder implements Decoder {

    public Object decode(final DataInputStream in, final StreamedResponseListener listener) throws IOException {
        return DefaultDecoder.getStringInstance().decode(in, null);
    }
}
