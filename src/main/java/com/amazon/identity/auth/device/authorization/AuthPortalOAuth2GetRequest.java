package com.amazon.identity.auth.device.authorization;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.WebRequest;
import com.amazon.identity.auth.device.endpoint.AbstractHTTPSRequest;
import com.amazon.identity.auth.device.endpoint.HttpResponse;
import com.amazon.identity.auth.device.endpoint.Response;
import com.amazon.identity.auth.device.utils.NetworkUtils;
import com.amazon.identity.auth.map.device.utils.MAPLog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class AuthPortalOAuth2GetRequest extends AbstractHTTPSRequest {
    private static final String LOG_TAG = AuthPortalOAuth2GetRequest.class.getSimpleName();

    private final Context mContext;
    private final String mAtnaToken;
    private final String[] mRequestScopes;
    private final Bundle mParam;

    public AuthPortalOAuth2GetRequest(final String atnaToken,
                                      final Bundle param, final Context context) {
        mAtnaToken = atnaToken;
        mParam = param;
        mContext = context;
        // Scopes come from the scopes key of the parameter bundle, so param must not be null. A
        // missing key leaves null here, and AuthPortalOAuth2GetResponse's clone then fails on it.
        mRequestScopes = param.getStringArray("scopes");
    }

    protected AuthPortalOAuth2GetResponse generateAuthPortalResponse(final HttpResponse response) {
        return new AuthPortalOAuth2GetResponse(response, mRequestScopes);
    }

    @Override
    protected String getRequestUrl() throws MalformedURLException {
        final String packageName = mParam.getString("packageName");
        final String clientId = mParam.getString("clientId");
        // A new random state is created on every call, so each URL differs even when the
        // parameters are identical.
        final String state = UUID.randomUUID().toString();
        // Fixed flags for getOAuth2Url: callingStrategy false and an access token requested. The
        // whole parameter bundle is passed along for any extra values.
        final boolean callingStrategy = false;
        final boolean requestAccessToken = true;
        final Uri uriBuilder = Uri.parse(
                AuthorizationHelper.getOAuth2Url(mContext, packageName, clientId, mRequestScopes,
                        state, callingStrategy, requestAccessToken, mParam, null));
        MAPLog.pii(LOG_TAG, "AuthPortal GET request URL", uriBuilder.toString());
        return uriBuilder.toString();
    }

    @Override
    protected void initializeHeaders() {
        headers.add(new Pair("Authorization",
                WebRequest.formatAuthorizationHeader("atn", mAtnaToken)));
    }

    @Override
    protected void logRequest() {
        MAPLog.pii(LOG_TAG, "Executing authorization request to AuthPortal with access token=",
                mAtnaToken);
    }

    @Override
    protected Response retryAndGetResponse(HttpsURLConnection connection) throws AuthError, IOException {
        // Automatic redirects are off, so each 3xx comes back here and its Location can be
        // inspected. The flag is per connection, so it is set again on every new one.
        connection.setInstanceFollowRedirects(false);
        URL requestUrl;
        String redirectUrl;
        int redirectCount = 0;
        int retryCount = 0;
        while (true) {
            final HttpResponse response = HttpResponse.readResponse(connection);
            MAPLog.pii(LOG_TAG, "Get response.", "Response code: " + response.getResponseCode());
            // Remembers the URL of the connection just read, so a retry reissues the latest
            // redirected URL rather than the first one.
            requestUrl = connection.getURL();
            if (NetworkUtils.hasReceived300(response.getResponseCode())) {
                redirectUrl = response.getRedirectLocation();
                MAPLog.pii(LOG_TAG, "Redirect url", redirectUrl);
                if (redirectUrl != null) {
                    if (!redirectUrl.startsWith("amzn://")) {
                        MAPLog.pii(LOG_TAG, "continuing redirecting: ", redirectUrl);
                        if (redirectCount < 5) {
                            connection = initializeHttp(redirectUrl);
                            connection.setInstanceFollowRedirects(false);
                        } else {
                            MAPLog.e(LOG_TAG, "Redirecting exceeding limits "
                                    + 5);
                            throw new AuthError("RedirectExceed",
                                    AuthError.ERROR_TYPE.ERROR_SERVER_REPSONSE);
                        }
                        redirectCount++;
                        continue;
                    } else {
                        MAPLog.i(LOG_TAG, "Successfully get amazon redirected url.");
                    }
                } else {
                    MAPLog.e(LOG_TAG, "Missing redirect URL");
                    throw new AuthError("MissingRedirectURL",
                            AuthError.ERROR_TYPE.ERROR_SERVER_REPSONSE);
                }
            } else if (NetworkUtils.hasReceived200(response.getResponseCode())) {
                // A 200 with no redirect is reported as NoCustomerConsent, of type unauthorized
                // client.
                throw new AuthError("NoCustomerConsent",
                        AuthError.ERROR_TYPE.ERROR_UNAUTHORIZED_CLIENT);
            } else if (NetworkUtils.hasReceived500(response.getResponseCode())) {
                MAPLog.w(LOG_TAG, "Received " + response.getResponseCode() + " error on request attempt "
                        + (retryCount + 1) + " of " + 1);
                // At most one retry, and none when the inherited mClientRetry flag is set. A
                // second 5xx, or any other code such as a 4xx, falls through and the response is
                // returned as is.
                if (retryCount < 1 && !mClientRetry) {
                    connection = waitAndRetry(requestUrl.toString());
                    connection.setInstanceFollowRedirects(false);
                    retryCount++;
                    continue;
                }
                MAPLog.e(LOG_TAG, "Stop retrying.");
            }
            // Wraps the last response read, whatever its status code.
            return generateAuthPortalResponse(response);
        }
    }

    @Override
    protected void setHttpMethod(final HttpsURLConnection connection) throws ProtocolException {
        connection.setRequestMethod("GET");
    }

    @Override
    protected Response generateResponse(final HttpResponse response) {
        // Builds the same response type as generateAuthPortalResponse.
        return new AuthPortalOAuth2GetResponse(response, mRequestScopes);
    }
}
