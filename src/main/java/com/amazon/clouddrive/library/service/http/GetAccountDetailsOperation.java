/*
 * Builds a GET of the customer path's account resource and returns the service's JSON unchanged,
 * with no parsing or checks.
 */
package com.amazon.clouddrive.library.service.http;

import com.amazon.identity.auth.device.api.AuthenticationMethod;

import java.net.URI;

import org.json.JSONObject;

/**
 * The account's plan: its status and the customer's prime status.
 */
class GetAccountDetailsOperation extends SennaHttpClient.AbstractSennaHttpGetMessage<JSONObject> {
    private final String mPath;

    GetAccountDetailsOperation(final String path, final AuthenticationMethod authMethod) {
        super(authMethod);
        mPath = path;
    }

    @Override
    protected URI getURI() {
        // This is the same account resource that CreateAccountOperation sends its PUT to.
        return SennaOperations.uri(mPath, "account");
    }

    @Override
    protected JSONObject buildResponse(final JSONObject json) {
        return json;
    }
}
