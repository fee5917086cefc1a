/*
 * Fetches account/termsOfUse under the endpoint's API path and turns the answer's "termsOfUse"
 * array into TermsOfUse values, keeping the array's order. Entries that are not objects, or that
 * lack "version", are dropped. A missing array gives an empty list rather than an error, so
 * callers must handle the case of no terms.
 */
package com.amazon.clouddrive.library.service.http;

import com.amazon.clouddrive.library.model.TermsOfUse;
import com.amazon.identity.auth.device.api.AuthenticationMethod;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The versions of the terms of use that a new account may accept, newest first.
 */
class GetTermsOfUseOperation extends SennaHttpClient.AbstractSennaHttpGetMessage<List<TermsOfUse>> {
    /**
     * The endpoint's API path, joined to the resource by SennaOperations.uri.
     */
    private final String mPath;

    GetTermsOfUseOperation(final String path, final AuthenticationMethod authMethod) {
        super(authMethod);
        mPath = path;
    }

    @Override
    protected URI getURI() {
        return SennaOperations.uri(mPath, "account/termsOfUse");
    }

    @Override
    protected List<TermsOfUse> buildResponse(final JSONObject json) {
        final List<TermsOfUse> terms = new ArrayList<TermsOfUse>();
        final JSONArray array = json.optJSONArray("termsOfUse");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.optJSONObject(i);
                // "url" is optional: optString with a null default gives a TermsOfUse whose url is
                // null when the key is absent.
                if (item != null && item.has("version")) {
                    terms.add(new TermsOfUse(item.optString("version"), item.optString("url", null)));
                }
            }
        }
        return terms;
    }
}
