/*
 * Decides whether an auth endpoint HTTP response should be retried. The body is read as JSON. A
 * body that cannot be parsed asks for a retry. A failure status code defers to
 * AuthEndpointErrorParser's verdict on the parsed error. A non-failure code with valid JSON is
 * never retried.
 */
package com.amazon.identity.auth.device.framework;

import com.amazon.identity.auth.device.utils.JSONHelpers;
import com.amazon.identity.auth.device.utils.MAPLog;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public class AuthErrorRetryLogic extends RetryLogic {
    private static final String TAG = AuthErrorRetryLogic.class.getName();
    private final AuthEndpointErrorParser mAuthEndpointErrorParser = new AuthEndpointErrorParser();

    @Override
    public final boolean shouldRetry(HttpURLConnection httpURLConnection) throws IOException {
        boolean shouldRetry = false;
        final int respCode = httpURLConnection.getResponseCode();
        final JSONObject respAsJSON = JSONHelpers.toJson(httpURLConnection);
        if (respAsJSON == null) {
            MAPLog.e(TAG, "Malformatted json response detected. Should retry if still within retry limit.");
            shouldRetry = true;
        } else if (mAuthEndpointErrorParser.isFailure(respCode)) {
            final AuthEndpointErrorParser.AuthEndpointError authError = mAuthEndpointErrorParser.parse(respAsJSON);
            // An error body the parser cannot turn into an AuthEndpointError is not retried.
            shouldRetry = ((authError != null) && authError.shouldRetry());
        }

        return shouldRetry;
    }
}
