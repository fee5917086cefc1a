/*
 * Builds a PUT to the customer path's account resource whose body names the accepted terms-of-use
 * version; the content of the answer is discarded.
 */
package com.amazon.clouddrive.library.service.http;

import com.amazon.identity.auth.device.api.AuthenticationMethod;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the customer's Cloud Drive account, accepting the given version of the terms of use.
 */
class CreateAccountOperation extends SennaHttpClient.AbstractSennaHttpPutMessage<Void> {
    private final String mPath;
    private final String mTermsOfUseVersion;

    CreateAccountOperation(final String path, final AuthenticationMethod authMethod, final String termsOfUseVersion)
            throws InvalidParameterException {
        super(authMethod);
        // A missing terms version fails here with InvalidParameterException.
        SennaOperations.require(termsOfUseVersion, "termsOfUseVersion");
        mPath = path;
        mTermsOfUseVersion = termsOfUseVersion;
    }

    @Override
    protected URI getURI() {
        return SennaOperations.uri(mPath, "account");
    }

    @Override
    protected JSONObject getRequestBody() throws TerminalException {
        try {
            // The body is {"termsOfUse": version}, and a JSON build failure becomes a terminal
            // error.
            return new JSONObject().put("termsOfUse", mTermsOfUseVersion);
        } catch (JSONException e) {
            throw new TerminalException(e);
        }
    }

    @Override
    protected Void buildResponse(final JSONObject json) {
        // Callers only need the call to succeed, so the result is always null.
        return null;
    }
}
