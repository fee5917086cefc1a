/*
 * Runs token and cookie requests off the main thread and reports them to the caller's listener.
 * doInBackground reads one parameter object and, when there is no refresh token and the request is
 * neither for cookies nor for a delegated token, returns an unexpired local access token at once.
 * If the identity SSO library is present and there is still no refresh token, it runs a DMS
 * exchange that stores new tokens, then re-reads the refresh token. It then takes the cookie or
 * the access exchange path based on the exchanger type. AuthErrors become results, and
 * onPostExecute turns each result into onForceUpdate, onAuthError or onComplete on the main
 * thread.
 */
package com.amazon.identity.auth.device.token.tasks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.AccountManagerConstants.GetTokenParams.TOKEN_TYPE;
import com.amazon.identity.auth.device.AccountManagerConstants.TOKEN_EXCHANGER_TYPE;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.InvalidTokenAuthError;
import com.amazon.identity.auth.device.LibraryInfo;
import com.amazon.identity.auth.device.api.MAPAccountManager.MAPAccountManagerListener;
import com.amazon.identity.auth.device.dcp.DMSExchangeTokenRequest;
import com.amazon.identity.auth.device.dcp.DMSExchangeTokenResponse;
import com.amazon.identity.auth.device.endpoint.AbstractTokenRequest;
import com.amazon.identity.auth.device.endpoint.CookieRequest;
import com.amazon.identity.auth.device.endpoint.CookieResponse;
import com.amazon.identity.auth.device.storage.GlobalStorage;
import com.amazon.identity.auth.device.storage.LocalTokenAccessor;
import com.amazon.identity.auth.device.storage.RemoteTokenAccessor;
import com.amazon.identity.auth.device.token.AccessToken;
import com.amazon.identity.auth.device.token.MAPCookie;
import com.amazon.identity.auth.device.token.RefreshToken;
import com.amazon.identity.auth.device.token.TokenAccessorFactory;
import com.amazon.identity.auth.device.token.TokenManager;
import com.amazon.identity.auth.device.token.tasks.GetCookiesTaskParams.CookieExchangeListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class GetTokenTask extends AsyncTask<GetTokenTaskParms, Void, GetTokenTaskResult> {

    private static final String LOG_TAG = GetTokenTask.class.getName();
    /**
     * Index of the parameter object in the varargs array; only the first element is read and any
     * further ones are ignored.
     */
    private final int GET_ACCESS_TOKEN_PARAM = 0;
    /**
     * Shared by all tasks; it supplies the remote accessor for the exchange and the default
     * accessor that caches the fetched access token.
     */
    private static TokenAccessorFactory _factory = TokenAccessorFactory.getInstance();

    @Override
    protected GetTokenTaskResult doInBackground(final GetTokenTaskParms... params) {
        Log.d(LOG_TAG, "GetTokenTask started");

        // An execute call with no arguments fails here with ArrayIndexOutOfBoundsException, while
        // a null first element reaches the explicit check below.
        GetTokenTaskParms refrParamArgs = params[GET_ACCESS_TOKEN_PARAM];
        if (refrParamArgs == null) {
            // Thrown out of the task rather than returned as a result, since with no listener
            // there is nothing to report to.
            throw new IllegalArgumentException("GetTokenTaskParms is empty, no listener available");
        }
        MAPAccountManagerListener listener = refrParamArgs.getListener();
        if (listener == null) {
            throw new IllegalArgumentException("Listener is null");
        }

        GetTokenTaskResult rv = null;

        try {
            // Read once here and read again only after a DMS exchange has stored new tokens.
            RefreshToken refreshToken = TokenManager.getPrimaryLocalRefreshToken();
            // if the refresh token is null, we may have to fall back
            // to other mechanisms for handling whatever the caller
            // has requested.
            if ( (refreshToken == null ) &&
            		 (refrParamArgs.getExchanger() != TOKEN_EXCHANGER_TYPE.REFRESH_FOR_COOKIES)) {
                // Delegated access tokens skip the local shortcut and fall through. An expired or
                // missing local token only logs and continues to the exchange steps below.
                if (refrParamArgs.getTokenType() != TOKEN_TYPE.DELEGATED_ACCESS_TOKEN) {
                    // We don't have any Refresh tokens in the local storage,
                    // Return the Local Access Token.
                    AccessToken localAccessToken = TokenManager.getPrimaryLocalAccessToken();
                    if (localAccessToken != null && !localAccessToken.hasExpired()) {
                        Log.d(LOG_TAG, "No Refresh token, returning local Access token");
                        return new GetTokenTaskResult(listener, null, localAccessToken);
                    } else if (localAccessToken != null) {
                        Log.d(LOG_TAG, "No Refresh token, local Access token expired");
                    }
                }
            }

            // If the SDK is present, but there are no refresh tokens locally,
            // try to get one.  Else, we don't bother, since it will not succeed.
            if (LibraryInfo.doesIdentitySSOExist() && refreshToken == null) {
                Log.d(LOG_TAG, "Empty/Null RefreshToken - attempting dcpExchange");
                GetTokenTaskResult dmsExchangeResult = handleDmsExchange(refrParamArgs);
                if (dmsExchangeResult.getAuthError() != null) {
                    // we encountered an error on the DMS Exchange
                    // early exit, the result will be handled in onPostExecute
                    return dmsExchangeResult;
                }

                // the result above would store the refresh/access token, re-get them
                // from the local storage to use below
                refreshToken = TokenManager.getPrimaryLocalRefreshToken();
            }

            // The cast needs every REFRESH_FOR_COOKIES request to be a GetCookiesTaskParams, which
            // that class guarantees by setting the exchanger itself; a null exchanger reads as
            // REFRESH_FOR_ACCESS and takes the else branch.
            if (refrParamArgs.getExchanger() == TOKEN_EXCHANGER_TYPE.REFRESH_FOR_COOKIES) {
                // We are doing Refresh for Cookies Exchange here.
                rv = handleRefreshForCookiesExchange((GetCookiesTaskParams) refrParamArgs,
                                                     refreshToken);
            } else {
                // Handle all other types of tokens here - Refresh for Access is the default
                rv = handleRefreshForAccessExchange(refrParamArgs, refreshToken);
            }

        } catch (AuthError ae) {
            // Only AuthError is caught; the access path wraps its other exceptions as
            // ERROR_UNKNOWN before they reach here, and the cookie path turns its AuthErrors into
            // results itself.
            Log.d(LOG_TAG, "Exception in GetTokenTask " + ae.getMessage());
            // They are all going to be AuthError so the handling of these is in
            // the onPostExecute function.
            return new GetTokenTaskResult(listener, ae, null);
        }

        return rv;
    }

    /**
     * Runs on the main thread with the result of doInBackground. An error always takes precedence,
     * so cookies or a token are delivered only when no error is set.
     */
    @Override
    protected void onPostExecute(final GetTokenTaskResult res) {
        Log.d(LOG_TAG, "On Post Execute");

        final AuthError authError = res.getAuthError();
        if (authError != null) {
            if (authError.getType() == AuthError.ERROR_TYPE.ERROR_FORCE_UPDATE) {
                res.getListener().onForceUpdate(AuthError.getErrorBundle(authError));
                // The return keeps a force-update error from also being sent to onAuthError.
                return;
            }

            res.getListener().onAuthError(AuthError.getErrorBundle(authError));
        } else if (res instanceof GetCookiesTaskResult) {

            final GetCookiesTaskResult cookieTaskResult = (GetCookiesTaskResult) res;
            final CookieExchangeListener listener = 
            		(CookieExchangeListener) cookieTaskResult.getListener();
            listener.onComplete(cookieTaskResult.getCookies());

        } else {
            final Bundle bundle = new Bundle(); 
            // The result may carry no access token
			AccessToken accessToken = res.getAccessToken();
			// A result with neither token nor error, for example after invalid-token cleanup,
			// still reaches onComplete, with an empty bundle.
			if (accessToken != null) {
				bundle.putString("com.amazon.identity.token.accessToken", accessToken.toString());
			}
			
			res.getListener().onComplete(bundle);
			
        }
    }
    
    /**
     * Submits a DMS exchange request, parses the response and stores any returned refresh and
     * access tokens through the local accessor, recording the refresh token's account as primary
     * before storing it. An InvalidTokenAuthError cleans device state for the primary user and
     * yields a result with neither token nor error; any other AuthError propagates to
     * doInBackground's catch.
     */
    private GetTokenTaskResult handleDmsExchange(final GetTokenTaskParms refrParamArgs) throws AuthError {
        AccessToken accessToken = null;

        try {
            AbstractTokenRequest dcpExchange = new DMSExchangeTokenRequest();
            DMSExchangeTokenResponse response = (DMSExchangeTokenResponse) dcpExchange.submit();
            response.parse();

            accessToken = response.getAccessToken();

            // Store the refresh and access token
            RefreshToken refreshToken = response.getRefreshToken();
            LocalTokenAccessor accessor = TokenManager.getLocalTokenAccessor();
            if (refreshToken != null) {
                // For this step, mark this account as the primary account
                accessor.setPrimaryAccountDirectedId(refreshToken.getDirectedId());

                accessor.storeToken(refreshToken);
            }
            if (accessToken != null) {
                accessor.storeToken(accessToken);
            }
        } catch (InvalidTokenAuthError invalidTokenAuthError) {
            Log.d(LOG_TAG, "Invalid token given to the server. Cleaning up local state");

            GlobalStorage globalStorage = new GlobalStorage();
            // After this cleanup, the caller's re-read of the primary refresh token finds nothing,
            // so the later steps run without one.
            globalStorage.cleanUpDeviceStateForPrimaryUser();
        }

        return new GetTokenTaskResult(refrParamArgs.getListener(), null, accessToken);
    }

    /**
     * Returns the cached access token for the requested directed id unless forceRefresh is set or
     * the token is missing or expired; otherwise it exchanges the refresh token through a remote
     * accessor and caches the new token. For example, with forceRefresh false and an unexpired
     * cached token, no request is sent; with forceRefresh true, the local lookup is skipped, rv
     * stays null and the exchange always runs.
     */
    private GetTokenTaskResult handleRefreshForAccessExchange(
            final GetTokenTaskParms refrParamArgs, final RefreshToken refreshToken) throws AuthError {
        Log.d(LOG_TAG, "Refresh for Access Exchange started");
        AccessToken rv = null;
        GetTokenTaskResult result;

        final boolean forceRefresh = refrParamArgs.isForceRefresh();

        // Leaving rv null under forceRefresh makes the validity check below fail, which forces the
        // exchange.
        if(!forceRefresh) {
            // First check if the Access Token is still valid
            rv =
                    (AccessToken) TokenManager
                            .getLocalToken("com.amazon.identity.token.accessToken", refrParamArgs.getDirectedId());
        }
        // Return the Local Access Token.
        if (rv != null && !rv.hasExpired()) {
            Log.d(LOG_TAG, "Returning local Access  token");
            result = new GetTokenTaskResult(refrParamArgs.getListener(), null, rv);
        } else {
            // Else do Refresh for Access Exchange
            try {
                if (refreshToken != null) {
                    Log.d(LOG_TAG, "Doing Refresh for Access exchange");
                    RemoteTokenAccessor accessor = (RemoteTokenAccessor) _factory.getTokenAccessor(refreshToken);

                    TOKEN_TYPE tokenType = refrParamArgs.getTokenType();
                    // When we are doing  a refresh - The token type is the same as the
                    // access token type
                    String directedId = getDirectedId(refrParamArgs, refreshToken, tokenType);
                    
                    rv =
                            (AccessToken) accessor.getToken(
                                    "com.amazon.identity.token.accessToken", directedId, tokenType);

                    // A null remote token is not cached and is passed on as a result with neither
                    // token nor error.
                    if (rv != null) {
                        // Cache the access token.
                        _factory.getTokenAccessor().storeToken(rv);
                    }
                    result = new GetTokenTaskResult(refrParamArgs.getListener(), null, rv);
                } else {
                    Log.d(LOG_TAG, "Empty/Null RefreshToken");
                    // With no refresh token, the caller receives ERROR_BAD_PARAM through
                    // onAuthError.
                    result = new GetTokenTaskResult(refrParamArgs.getListener(), new AuthError(
                            "Empty/Null refresh", null, AuthError.ERROR_TYPE.ERROR_BAD_PARAM), null);
                }
            } catch (final InvalidTokenAuthError invalidTokenAuthError) {
                // Clear the local tokens and return an empty result
                Log.d(LOG_TAG, String.format("Could not perform exchange for access token. Cleaning up refresh token. Token type %s. Token name: %s.", refrParamArgs.getTokenType(), "com.amazon.identity.token.accessToken"));
                LocalTokenAccessor accessor = TokenManager.getLocalTokenAccessor();
                // An invalid token clears all local auth tokens, and the result carries no error,
                // so the caller gets an empty bundle through onComplete.
                if (!accessor.clearAuthTokens()) {
                	Log.d(LOG_TAG, "Clearing Auth tokens was unsuccessful");
                }
            	
                result = new GetTokenTaskResult(refrParamArgs.getListener(), null, null);
            } catch (final AuthError ae) {
                // Rethrown unchanged so that the generic catch below does not rewrap it as
                // ERROR_UNKNOWN.
                throw ae;
            } catch (final Exception e) {
                Log.d(LOG_TAG, "Exception fetching auth token:" + e.toString());
                throw new AuthError(e.getMessage(), e, AuthError.ERROR_TYPE.ERROR_UNKNOWN);
            }
        }

        // The directed id is used only for the log line and is empty when no token was obtained.
        String token = (rv != null ? rv.getDirectedId() : "");
        Log.d(LOG_TAG, "Returning Access Token result id=" + token);
        return result;
    }

    /**
     * Resolves the directed id from the request or, if it is empty, from the primary account, then
     * reads the current cookies for that domain and id from the cookie manager. With a refresh
     * token, it sends those cookies in a CookieRequest and returns the cookies parsed from the
     * response; without one, it returns an empty list and no error. AuthErrors do not leave this
     * method: each becomes a GetCookiesTaskResult carrying the error, and an invalid token also
     * clears local tokens first.
     */
    private GetCookiesTaskResult handleRefreshForCookiesExchange(
            final GetCookiesTaskParams params, 
            final RefreshToken refreshToken) {
        Log.d(LOG_TAG, "Cookie Exchange started");
        List<Cookie> requestCookies;

        CookieExchangeListener listener =
                (CookieExchangeListener) params.getListener();
        String directedId = null;
        try {
        	
        	// get the directed id from the request if present, if not get the primary account id
        	directedId = params.getDirectedId();
        	// TextUtils.isEmpty treats both null and "" as absent, whereas getDirectedId below
        	// falls back only on null.
        	if (TextUtils.isEmpty(directedId)) {
            	directedId = LocalTokenAccessor.getInstance().getPrimaryAccountDirectedId();
            }
        	
        	// Fetch the list of current cookies from the CookieManager cookie jar.
            requestCookies = MAPCookie.getCookiesFromCookieManager(params.getDomain(), directedId);
            if (refreshToken != null) {
                Log.d(LOG_TAG, "Doing Refresh for Cookie exchange");
                CookieRequest request = new CookieRequest(refreshToken, requestCookies);

                final String domain = params.getDomain();
                // A null or empty domain leaves the request's domain unset.
                if (!TextUtils.isEmpty(domain)) {
                    request.setDomain(domain);
                }

                CookieResponse response = (CookieResponse) request.submit();
                response.parse();
                
                final List<Cookie> cookies = response.getCookies();
                
                return new GetCookiesTaskResult(listener, cookies, params.getDomain());
            } else { 
                Log.d(LOG_TAG, "No local refresh token to do remote exchange");
                // An empty list rather than null, so the cookie listener always gets a list on
                // success.
                return new GetCookiesTaskResult(listener, new ArrayList<Cookie>(), params.getDomain());
            }
        } catch (final InvalidTokenAuthError invalidTokenAuthError) {
            // a potential cause of this is when the source token is bad
            Log.d(LOG_TAG, String.format("Invalid source token so exchange for cookies failed. Cleaning up tokens. Domain %s. Type: %s. DirectedId: %s", params.getDomain(), params.getTokenType(), directedId));
            LocalTokenAccessor accessor = TokenManager.getLocalTokenAccessor();
            if (!accessor.clearAuthTokens()) {
            	Log.d(LOG_TAG, "Clearing Auth tokens was unsuccessful");
            }
        	
            // The invalid-token error is passed to the listener here, whereas the access path
            // reports this case as a success with no token.
            return new GetCookiesTaskResult(listener, invalidTokenAuthError, params.getDomain());

        } catch (final AuthError ae) {
            return new GetCookiesTaskResult(listener, ae, params.getDomain());
        }
    }
    
    /**
     * A non-null request id is used as is, even when empty. Otherwise, for a null or ACCESS_TOKEN
     * type, the refresh token's id is used, and any other type returns null. For example, a null
     * id with DELEGATED_ACCESS_TOKEN passes null to getToken.
     */
    private static String getDirectedId(final GetTokenTaskParms refrParamArgs,
                                        final RefreshToken refreshToken,
                                        final TOKEN_TYPE tokenType) {

        String directedId = refrParamArgs.getDirectedId();
        if (directedId == null) {
            if ( tokenType == null || tokenType == TOKEN_TYPE.ACCESS_TOKEN) {
                directedId = refreshToken.getDirectedId();
            }
        }
        return directedId;
    }

}
