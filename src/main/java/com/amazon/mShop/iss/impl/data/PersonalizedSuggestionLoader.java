/*
 * Each request builds a new suggestions client and a PersonalizedSuggestionsServiceCall, and run
 * executes that call synchronously. A ServiceException becomes a logged error and a null result.
 * The logger is injected in the constructor, before any request can be made.
 */
package com.amazon.mShop.iss.impl.data;

import com.amazon.mShop.iss.impl.dagger.SearchSuggestionsComponentProvider;
import com.amazon.mShop.iss.impl.log.api.Logger;
import com.amazon.searchapp.retailsearch.client.PersonalizedSuggestionsServiceCall;
import com.amazon.searchapp.retailsearch.client.suggestions.SearchSuggestionsV2Client;
import com.amazon.searchapp.retailsearch.client.web.ServiceException;
import com.amazon.searchapp.retailsearch.model.PersonalizedSuggestions;

import javax.inject.Inject;

/**
 * Loads, on the calling thread, the customer's past searches, or deletes one of them. A failed
 * call is logged and gives null.
 */
public class PersonalizedSuggestionLoader {

    @Inject
    Logger logger;

    public PersonalizedSuggestionLoader() {
        // Fills logger, which run needs when a call fails.
        SearchSuggestionsComponentProvider.get().getComponent().inject(this);
    }

    public PersonalizedSuggestions getPersonalizedSuggestions() {
        return run(new PersonalizedSuggestionsServiceCall(new SearchSuggestionsV2Client.Builder().build(), null));
    }

    public PersonalizedSuggestions deletePersonalizedSuggestions(final String r, final String k) {
        // Uses the same call type as the fetch, with r and k passed straight through.
        return run(new PersonalizedSuggestionsServiceCall(new SearchSuggestionsV2Client.Builder().build(), null, r, k));
    }

    private PersonalizedSuggestions run(final PersonalizedSuggestionsServiceCall call) {
        try {
            // Only ServiceException is caught; any other exception propagates to the caller.
            return call.execute();
        } catch (ServiceException e) {
            logger.personalizedSuggestionsSRDSError(e.getMessage(), e, call);
            // Null signals failure, so callers must check for it.
            return null;
        }
    }
}
