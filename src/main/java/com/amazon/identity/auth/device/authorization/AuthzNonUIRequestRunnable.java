/*
 * Runs a non-interactive authorization for an AuthzNonUIRequest. It passes the request's context,
 * directed ID and listener to SSOUtils.fetchATNATokenAndAuthorize along with a handler. The
 * handler fetches an OAuth result from AuthPortal, then reports a cancel, returns the bare code,
 * or exchanges the code for tokens through AuthorizationHelper. The cancel, code-only, exchange
 * and AuthError paths each end in a call on the listener given to the handler.
 */
package com.amazon.identity.auth.device.authorization;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;
import com.amazon.identity.auth.device.authorization.appid.FirstPartyAppIdentifier;
import com.amazon.identity.auth.device.dcp.SSOUtils;
import com.amazon.identity.auth.device.endpoint.AbstractHTTPSRequest;
import com.amazon.identity.auth.device.endpoint.FirstPartyTokenVendor;
import com.amazon.identity.auth.map.device.utils.MAPLog;

/**
 * Fetches an ATNA token and then requests the OAuth result from AuthPortal
 * without showing any UI.
 */
class AuthzNonUIRequestRunnable implements Runnable {
    final AuthzNonUIRequest request;

    AuthzNonUIRequestRunnable(final AuthzNonUIRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        // Read once from the request parameters before the token fetch; it identifies the calling
        // app for the code-for-token exchange below.
        final String clientPackageName = request.getParams().getString("packageName");

        SSOUtils.fetchATNATokenAndAuthorize(request.mContext, request.mDirectedId,
                false, request.getListener(), new IAuthorizationHandler() {

            @Override
            public void authorize(final String directedId, final String error, final AuthorizationListener authorizationListener) {
                // Builds the AuthPortal GET from the directed ID supplied to this callback,
                // together with the original request parameters.
                final AbstractHTTPSRequest<AuthPortalOAuth2GetResponse> authRequest =
                        new AuthPortalOAuth2GetRequest(directedId, request.getParams(), request.mContext);
                try {
                    // Both submit and parse can throw AuthError, which the catch below turns into
                    // onError.
                    final AuthPortalOAuth2GetResponse response = authRequest.submit();
                    response.parse();

                    final Bundle oauthResult = response.getOAuthResult();

                    // A CAUSE_ID key marks the result as a cancellation, so the whole bundle goes
                    // to onCancel and no exchange is attempted.
                    if (oauthResult.containsKey(AuthzConstants.BUNDLE_KEY.CAUSE_ID.val)) {
                        authorizationListener.onCancel(oauthResult);
                    } else {
                        // Only the authorization code was requested: return it without exchanging it for tokens.
                        if (request.getParams().getBoolean(AuthzConstants.BUNDLE_KEY.RETURN_CODE.val)) {
                            authorizationListener.onSuccess(oauthResult);
                            return;
                        }

                        // Exchanges the code for tokens with first-party token vending and app
                        // identification, using the directed ID stored on the request.
                        final AuthorizationHelper authorizeResultParser = new AuthorizationHelper();
                        authorizeResultParser.doCodeForTokenExchange(request.mContext, clientPackageName, oauthResult, true,
                                request.mDirectedId, new FirstPartyTokenVendor(),
                                new FirstPartyAppIdentifier(), new AuthorizationListener() {

                            // Each callback of the exchange listener is forwarded unchanged to the
                            // handler's listener.
                            @Override
                            public void onCancel(final Bundle result) {
                                authorizationListener.onCancel(result);
                            }

                            @Override
                            public void onError(final AuthError ae) {
                                authorizationListener.onError(ae);
                            }

                            @Override
                            public void onSuccess(final Bundle result) {
                                authorizationListener.onSuccess(result);
                            }
                        });
                    }
                } catch (final AuthError e) {
                    // Logs the failure and reports it; nothing is retried.
                    MAPLog.e(LOG_TAG, "Fail getting OAuth code from AuthPortal", e);
                    authorizationListener.onError(e);
                }
            }
        });
    }

    private static final String LOG_TAG = "AuthzNonUIRequest";
}
