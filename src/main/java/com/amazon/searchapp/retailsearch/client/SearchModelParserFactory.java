package com.amazon.searchapp.retailsearch.client;

import com.amazon.searchapp.retailsearch.client.web.ObjectParser;

/**
 * Gives the parser that reads a search service's JSON answer into the search model.
 */
public final class SearchModelParserFactory {

    private SearchModelParserFactory() {
    }

    /**
     * @param validateObjects whether a value of the wrong kind is an error (else it is skipped)
     */
    public static ObjectParser getParser(final boolean validateObjects) {
        return new ObjectParser(validateObjects);
    }
}
