/*
 * Turns a full refinement URL into a GET on /s/browse. buildPath appends the ref tag taken from
 * that URL to the default path. buildParameters splits the URL's query string into key-value
 * pairs, decodes each value and sets it before the base class adds its own parameters.
 */
package com.amazon.searchapp.retailsearch.client;

import com.amazon.searchapp.retailsearch.client.web.CollectionMap;
import com.amazon.searchapp.retailsearch.client.web.HttpMethod;
import com.amazon.searchapp.retailsearch.client.web.ServiceCallListener;
import com.amazon.searchapp.retailsearch.client.web.ServiceException;
import com.amazon.searchapp.retailsearch.model.SearchResult;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RefinementsServiceCall extends RetailSearchServiceCall<SearchResult> {

    private final String url;

    public RefinementsServiceCall(RetailSearchClient client, ServiceCallListener<SearchResult> listener, String url) {
        super(client, listener, HttpMethod.GET.getName(), "/s/browse",
                SearchResult.class);
        this.url = url;
    }

    @Override
    protected String buildPath() throws ServiceException {
        // add ref tag to the path
        return RefTagUtil.addRefTag(getDefaultPath(), RefTagUtil.getRefTag(this.url));
    }

    @Override
    protected void buildParameters(CollectionMap<String, String> params) throws ServiceException {
        // turn the URL into parameters
        if (this.url != null && this.url.contains("?")) {
            // The split is by regex on an escaped '?', so for "a?b?c" only "b" is used; "x?"
            // yields one part, which is why urlStr falls back to empty.
            String[] urlParts = this.url.split("\\?");
            String urlStr = urlParts.length > 1 ? urlParts[1] : "";
            String[] extractedParams = urlStr.split("&");
            for (String p : extractedParams) {
                // For "q=a=b" the value is "a", because only the second piece is kept; "flag"
                // without '=' gets an empty value, and "=x" is skipped for its empty key.
                String[] keyValue = p.split("=");
                String key = keyValue[0];
                if (key == null || key.isEmpty()) {
                    continue;
                }
                String value = keyValue.length > 1 ? keyValue[1] : "";
                try {
                    // Values are decoded here, as the request encodes them again, so "%20" in the URL is sent as "+".
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Only an unsupported-encoding error skips the pair.
                    continue;
                }
                params.set(key, value);
            }
        }
        // Runs last, once the URL pairs are already in params.
        super.buildParameters(params);
    }
}
