/*
 * Copies the keywords, alias and compat URL from a search query when it is built, then writes them
 * as the three fields of one JSON object.
 */
package com.amazon.retailsearch.ssnap;

import com.amazon.search.resources.query.RetailSearchQuery;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefetchEventSearchQuery {

    private final String keywords;
    private final String alias;
    private final String compatUrl;

    public PrefetchEventSearchQuery(RetailSearchQuery retailSearchQuery){
        keywords = retailSearchQuery.getKeywords();
        alias = retailSearchQuery.getAlias();
        compatUrl = CompatUrlUtils.fromRetailSearchQuery(retailSearchQuery);
    }

    public JSONObject toJSON()throws JSONException {
        JSONObject query = new JSONObject();
        // org.json removes the key when put is given a null value, so any field that is null is
        // left out of the object.
        query.put("keywords", keywords);
        query.put("alias", alias);
        query.put("compatUrl", compatUrl);
        return query;
    }

}
