/*
 * Builds a GET of a fixed endpoint-lookup path and turns the answer into an Endpoint.
 */
package com.amazon.clouddrive.library.service.http;

import com.amazon.identity.auth.device.api.AuthenticationMethod;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the default endpoint which endpoint serves the customer, and whether the customer has an
 * account yet.
 */
class GetEndpointOperation extends SennaHttpClient.AbstractSennaHttpGetMessage<Endpoint> {
    private static final String ENDPOINT_PATH = "/photos/api/account/endpoint";

    GetEndpointOperation(final AuthenticationMethod authMethod) {
        super(authMethod);
    }

    @Override
    protected URI getURI() {
        // The fixed path is used as it is, not joined to a customer path through
        // SennaOperations.uri as the other operations do.
        return URI.create(ENDPOINT_PATH);
    }

    @Override
    protected Endpoint buildResponse(final JSONObject json) throws TerminalException {
        try {
            // endpoint and userDomain are required, and a missing one becomes a terminal error.
            // customerExists is optional and reads false when absent.
            return new Endpoint(json.getString("endpoint"), json.getString("userDomain"), json.optBoolean("customerExists"));
        } catch (JSONException e) {
            throw new TerminalException("Incomplete endpoint answer", e);
        }
    }
}
