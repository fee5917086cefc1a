package com.amazon.identity.auth.device.endpoint;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.InvalidTokenAuthError;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The token endpoint's answer: a JSON body, with "error" (and "error_description") when the
 * request failed. An invalid or expired source token ("invalid_grant", "invalid_token") is an
 * InvalidTokenAuthError, which the token tasks answer by clearing the local tokens.
 */
public class TokenResponse {
    private final org.apache.http.HttpResponse mResponse;

    public TokenResponse(final org.apache.http.HttpResponse response) {
        mResponse = response;
    }

    public int getStatusCode() {
        return mResponse.getStatusLine().getStatusCode();
    }

    public void parse() throws AuthError {
        final JSONObject json;
        try {
            final HttpEntity entity = mResponse.getEntity();
            final String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
            json = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        } catch (final IOException e) {
            throw new AuthError("Could not read the token response", e, AuthError.ERROR_TYPE.ERROR_IO);
        } catch (final JSONException e) {
            throw new AuthError("Token response is not JSON", e, AuthError.ERROR_TYPE.ERROR_JSON);
        }
        final String error = json.optString("error", null);
        if ("invalid_grant".equals(error) || "invalid_token".equals(error)) {
            throw new InvalidTokenAuthError(json.optString("error_description", error));
        }
        if (error != null || getStatusCode() >= 300) {
            throw new AuthError("Token request failed: " + getStatusCode() + " " + json.optString("error_description", error),
                    AuthError.ERROR_TYPE.ERROR_SERVER_REPSONSE);
        }
        try {
            parseTokens(json);
        } catch (final JSONException e) {
            throw new AuthError("Token response lacks " + e.getMessage(), e, AuthError.ERROR_TYPE.ERROR_JSON);
        }
    }

    /** Reads the tokens of a successful answer; a plain response (a revocation) has none. */
    protected void parseTokens(final JSONObject json) throws JSONException, AuthError {
    }
}
