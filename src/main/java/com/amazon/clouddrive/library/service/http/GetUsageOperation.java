/*
 * Fetches account/usage and returns the answer JSON as it is. Each named property is sent under
 * the repeated "property" parameter. When no names are given, whether null or empty, the parameter
 * is left out.
 */
package com.amazon.clouddrive.library.service.http;

import com.amazon.identity.auth.device.api.AuthenticationMethod;

import java.net.URI;

import org.json.JSONObject;

/**
 * The account's storage use: the named properties (all when none is named).
 */
class GetUsageOperation extends SennaHttpClient.AbstractSennaHttpGetMessage<JSONObject> {
    private final String mPath;

    GetUsageOperation(final String path, final AuthenticationMethod authMethod, final String... propertyNames) {
        super(authMethod);
        mPath = path;
        // Varargs can arrive as null when a caller passes a null array, so both null and empty
        // skip the parameter.
        if (propertyNames != null && propertyNames.length > 0) {
            arrayParams.put("property", propertyNames);
        }
    }

    @Override
    protected URI getURI() {
        return SennaOperations.uri(mPath, "account/usage");
    }

    @Override
    protected JSONObject buildResponse(final JSONObject json) {
        return json;
    }
}
