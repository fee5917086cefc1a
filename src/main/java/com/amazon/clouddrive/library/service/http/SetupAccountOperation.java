/*
 * POSTs an empty JSON object to account/setup and parses the answer into AccountDetails. An answer
 * without a customer id fails terminally instead of being returned, so any result a caller gets
 * has a non-null getCustomerId().
 */
package com.amazon.clouddrive.library.service.http;

import com.amazon.identity.auth.device.api.AuthenticationMethod;

import java.net.URI;

import org.json.JSONObject;

/**
 * Sets up the customer's account for this app's uploads; the answer describes the account.
 */
class SetupAccountOperation extends SennaHttpClient.AbstractSennaHttpPostMessage<AccountDetails> {
    private final String mPath;

    SetupAccountOperation(final String path, final AuthenticationMethod authMethod) throws InvalidParameterException {
        super(authMethod);
        mPath = path;
    }

    @Override
    protected URI getURI() {
        return SennaOperations.uri(mPath, "account/setup");
    }

    @Override
    protected JSONObject getRequestBody() {
        // Nothing needs to be sent, so the body is an empty object.
        return new JSONObject();
    }

    @Override
    protected AccountDetails buildResponse(final JSONObject json) throws TerminalException {
        final AccountDetails details = AccountDetails.fromJson(json);
        if (details.getCustomerId() == null) {
            throw new TerminalException("No customerId in the account setup answer");
        }
        return details;
    }
}
