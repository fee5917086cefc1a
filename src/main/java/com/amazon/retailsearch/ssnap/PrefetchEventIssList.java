/*
 * Wraps a list of search queries and turns it into a JSON object. The object's "queries" array
 * holds one entry per query, each built by PrefetchEventSearchQuery.
 */
package com.amazon.retailsearch.ssnap;

import com.amazon.retailsearch.util.Utils;
import com.amazon.search.resources.query.RetailSearchQuery;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefetchEventIssList {

    private List<RetailSearchQuery> queryList;

    public PrefetchEventIssList(List<RetailSearchQuery> q){
        // When Utils.isEmpty rejects the list, queryList stays null, and toJSON then writes an
        // empty "queries" array instead of failing.
        if(!Utils.isEmpty(q)){
            queryList = q;
        }
    }

    public JSONObject toJSON()throws JSONException {
        JSONArray queries = new JSONArray();
        if (queryList != null) {
            for(RetailSearchQuery retailSearchQuery : queryList) {
                PrefetchEventSearchQuery eventSearchQuery = new PrefetchEventSearchQuery(retailSearchQuery);
                queries.put(eventSearchQuery.toJSON());
            }
        }

        JSONObject result = new JSONObject();
        result.put("queries", queries);
        return result;
    }

}
