/*
 * Reads the customer's past searches, or deletes one of them, depending only on whether deleteR is
 * null: a read uses GET and a delete uses POST. The URL is worked out when the request is built,
 * from the realm of the current SearchConfiguration rather than from the client. buildParameters
 * adds "r" and "k" for a delete only, and then lets the superclass add its own parameters.
 */
package com.amazon.searchapp.retailsearch.client;

import com.amazon.searchapp.retailsearch.client.web.CollectionMap;
import com.amazon.searchapp.retailsearch.client.web.HttpMethod;
import com.amazon.searchapp.retailsearch.client.web.ServiceCall;
import com.amazon.searchapp.retailsearch.client.web.ServiceCallListener;
import com.amazon.searchapp.retailsearch.client.web.ServiceException;
import com.amazon.searchapp.retailsearch.client.web.WebServiceClient;
import com.amazon.searchapp.retailsearch.model.PersonalizedSuggestions;

/**
 * Reads the customer's past searches from the search host of the current realm, or deletes one
 * (given its "r" and "k" values), which answers with the remaining ones.
 */
public class PersonalizedSuggestionsServiceCall extends ServiceCall<PersonalizedSuggestions> {

    static final String PATH = "/s/personalized-suggestions";

    /**
     * Null makes this a read call; any other value makes it a delete and is sent as the "r"
     * parameter.
     */
    private final String deleteR;
    private final String deleteK;

    public PersonalizedSuggestionsServiceCall(final WebServiceClient client,
            final ServiceCallListener<PersonalizedSuggestions> listener) {
        // Both delete values are null, so this always builds a read (GET) call.
        this(client, listener, null, null);
    }

    public PersonalizedSuggestionsServiceCall(final WebServiceClient client,
            final ServiceCallListener<PersonalizedSuggestions> listener, final String deleteR, final String deleteK) {
        // Only deleteR picks the method and the fifth argument: a delete passes an empty string
        // there, and a read passes null. A call with a deleteK but a null deleteR is still a read.
        super(client, listener, deleteR == null ? HttpMethod.GET.getName() : HttpMethod.POST.getName(), PATH,
                deleteR == null ? null : "", PersonalizedSuggestions.class, client.getObjectParser());
        this.deleteR = deleteR;
        this.deleteK = deleteK;
    }

    @Override
    protected String buildPath() throws ServiceException {
        final SearchRealm realm = SearchConfiguration.getConfiguration().getRealm();
        // Fails the call with a ServiceException when no realm is configured or the realm has no
        // secure search URL.
        if (realm == null || realm.getSecureSearchServiceUrl() == null) {
            throw new ServiceException("No search realm configured");
        }
        final String base = realm.getSecureSearchServiceUrl();
        // One trailing slash is cut from the base before the default path is joined on, so a base
        // ending in "/" gives no double slash. Only one slash is removed.
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + getDefaultPath();
    }

    @Override
    protected void buildParameters(final CollectionMap<String, String> params) throws ServiceException {
        if (deleteR != null) {
            params.set("r", deleteR);
            params.set("k", deleteK);
        }
        // The delete parameters are set before the superclass adds its own.
        super.buildParameters(params);
    }
}
