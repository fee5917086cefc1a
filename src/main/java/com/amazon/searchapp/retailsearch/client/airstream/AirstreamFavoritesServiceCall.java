/*
 * Fetches Airstream favorites as a SearchResult. The path comes from RefTagUtil.addRefTag with the
 * default path and the request's ref tag. Start and count are sent only when nonzero, before the
 * parent adds its own parameters. The response body goes to the search-response parser picked by
 * the client's validation flag, together with this call's listener.
 */
package com.amazon.searchapp.retailsearch.client.airstream;

import com.amazon.searchapp.retailsearch.client.RefTagUtil;
import com.amazon.searchapp.retailsearch.client.RetailSearchServiceCall;
import com.amazon.searchapp.retailsearch.client.SearchListener;
import com.amazon.searchapp.retailsearch.client.SearchResponseParserFactory;
import com.amazon.searchapp.retailsearch.client.web.CollectionMap;
import com.amazon.searchapp.retailsearch.client.web.ServiceException;
import com.amazon.searchapp.retailsearch.model.SearchResult;

import java.io.IOException;
import java.io.InputStream;

/**
 * Service call retrieving Airstream favorites as a {@link SearchResult}.
 */
public class AirstreamFavoritesServiceCall extends RetailSearchServiceCall<SearchResult> {
    private AirstreamFavoritesRequest request;

    /**
     * Returns the search listener for this call.
     *
     * @return search listener
     */
    @Override
    protected SearchListener getListener() {
        // The cast assumes the listener given to the parent is a SearchListener; any other type
        // fails here with a ClassCastException.
        return (SearchListener) super.getListener();
    }

    @Override
    protected String buildPath() throws ServiceException {
        return (RefTagUtil.addRefTag(getDefaultPath(), request.getRefTag()));
    }

    /** {@inheritDoc} */
    @Override
    protected void buildParameters(CollectionMap<String, String> parameters) throws ServiceException {
        // Zero counts as unset, so start=0 is never sent explicitly, and the same holds for count
        // below.
        if (request.getStart() != 0) {
            parameters.set(AirstreamParameter.START.getName(), String.valueOf(request.getStart()));
        }

        if (request.getCount() != 0) {
            parameters.set(AirstreamParameter.COUNT.getName(), String.valueOf(request.getCount()));
        }

        // The parent runs after the Airstream values are set.
        super.buildParameters(parameters);
    }

    /** {@inheritDoc} */
    @Override
    protected SearchResult readResponse(int responseCode, final String responseMessage, InputStream stream)
            throws IOException {
        // A missing body yields a null result instead of a parse attempt.
        if (stream == null) {
            return null;
        }
        return SearchResponseParserFactory.getParser(getClient().getValidateObjects()).parse(stream, getListener());
    }

    protected AirstreamFavoritesServiceCall() {
        super(null, null, null, null, null);
    }

}
