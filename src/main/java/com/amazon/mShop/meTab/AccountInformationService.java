package com.amazon.mShop.meTab;

import android.os.Build;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.AuthenticationMethod;
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory;
import com.amazon.identity.auth.device.api.AuthenticationType;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.util.TokenCallback;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to handle email/mobile phone number retrieval from Panda Endpoint. It implements UserListener so the
 * cached email and mobile phone number are cleared whenever the user is updated, signs in or signs out.
 */
public class AccountInformationService implements UserListener {
    String mEmail;
    String mMobileNumber;
    Promise mPromise;
    private final ReactApplicationContext mContext;
    private String mDirectedID;
    private final MAPAccountManager mMAPAccountManager;
    private final TokenManagement mTokenManagement;

    /**
     * The context and account manager are stored as given. The cache starts as empty strings, so
     * the first lookup always goes through the token path.
     */
    public AccountInformationService(ReactApplicationContext context, MAPAccountManager mapAccountManager, TokenManagement tokenManagement) {
        mContext = context;
        mEmail = "";
        mMobileNumber = "";
        mPromise = null;
        mDirectedID = "";

        mMAPAccountManager = mapAccountManager;
        mTokenManagement = tokenManagement;
        User.addUserListener(this);
    }

    /**
     * Handles Cleanup and Error Logging when one of the get email/mobile phone number steps fail
     *
     * @param error Suffix to append to MeTabConstants.EMAIL_MOBILE_NUMBER_ERROR_REF_MARKER to indicate what failed.
     */
    void returnEarlyDueToError(String error) {
        // Every failure path ends here. It logs the marker, clears the cache and resolves the
        // pending promise, if one is still held.
        LogMetricsUtil.getInstance().logRefMarker(MeTabConstants.EMAIL_MOBILE_NUMBER_ERROR_REF_MARKER + error);
        mEmail = "";
        mMobileNumber = "";
        // Resolve with an empty string instead of rejecting
        if (mPromise != null) {
            mPromise.resolve("");
        }
        mPromise = null;
    }

    /**
     * Opens an OAuth HttpURLConnection to Panda with the access token and request headers
     *
     * @param panda       URL used in connection
     * @param accessToken used in connection
     * @return an OAuth2 HTTP Connection to panda, or null if it could not be opened
     */
    HttpURLConnection createPandaConnection(URL panda, String accessToken, String acceptLanguage, String pandaDomain) {
        // Reads mDirectedID, so getUserEmailOrNumber must set it before the token request starts.
        AuthenticationMethodFactory factory = new AuthenticationMethodFactory(mContext, mDirectedID);
        AuthenticationMethod oauth2AuthMethod = factory.newAuthenticationMethod(AuthenticationType.OAuth);
        HttpURLConnection mAuthenticatedHttpURLConnection = null;
        // Builds a value such as USER_AGENT_PREFIX + "<release>/<model>/<device>".
        String userAgentHeaderValue = MeTabConstants.USER_AGENT_PREFIX + Build.VERSION.RELEASE + "/" + Build.MODEL + "/" + Build.DEVICE;

        try {
            mAuthenticatedHttpURLConnection = AuthenticatedURLConnection.openConnection(panda, oauth2AuthMethod);
            mAuthenticatedHttpURLConnection.setRequestMethod(MeTabConstants.REQUEST_TYPE_GET);
            mAuthenticatedHttpURLConnection.setDoInput(true);
            mAuthenticatedHttpURLConnection.setRequestProperty(MeTabConstants.AUTHORIZATION_HEADER_KEY, MeTabConstants.BEARER + accessToken);
            mAuthenticatedHttpURLConnection.setRequestProperty(MeTabConstants.ACCEPT_LANGUAGE, acceptLanguage);
            mAuthenticatedHttpURLConnection.setRequestProperty(MeTabConstants.PANDA_DOMAIN_HEADER_KEY, pandaDomain);
            mAuthenticatedHttpURLConnection.setRequestProperty(MeTabConstants.HTTP_USER_AGENT, userAgentHeaderValue);
            return mAuthenticatedHttpURLConnection;
        } catch (IOException e) {
            // Disconnects only if openConnection returned a connection before a later step threw.
            if (mAuthenticatedHttpURLConnection != null) {
                mAuthenticatedHttpURLConnection.disconnect();
            }
            return null;
        }
    }

    /**
     * If the first connection responds with status 500, opens a second connection with the same parameters.
     * Returns null (after reporting the error) if no connection is available or the final response is not 200.
     *
     * @param connection      HttpUrlConnection to check
     * @param panda           url to establish connection
     * @param accessToken     used to create additional requests
     * @param acceptLanguage  used to create additional requests
     * @param marketplace     domain sent in the Panda domain header of additional requests
     * @return an HttpUrlConnection with 200 status code
     */
    HttpURLConnection retryLogicPandaConnection(HttpURLConnection connection, URL panda, String accessToken, String acceptLanguage, String marketplace) throws IOException {
        if (connection == null) {
            // Each null return here has already resolved the promise, so callers must not report
            // the error again.
            returnEarlyDueToError(MeTabConstants.HTTP_CONNECTION_ERROR_SUFFIX);
            return null;
        }

        // retry once only
        if (connection.getResponseCode() == 500) {
            connection.disconnect();
            connection = createPandaConnection(panda, accessToken, acceptLanguage, marketplace);
            if (connection != null) {
                try {
                    connection.getResponseCode();
                } catch (IOException e) {
                    connection.disconnect();
                    throw e;
                }
            }
        }

        // if second response is null, return null
        if (connection == null) {
            returnEarlyDueToError(MeTabConstants.HTTP_CONNECTION_ERROR_SUFFIX);
            return null;
        }

        // if response is not successful, return null
        else if (connection.getResponseCode() != 200) {
            connection.disconnect();
            returnEarlyDueToError(MeTabConstants.URL_ERROR_SUFFIX);
            return null;
        }

        return connection;
    }

    /**
     * Builds the Panda user profile URL
     *
     * @param pandaEndpoint Base domain to use for URL
     * @return Panda endpoint
     */
    URL createPandaURL(String pandaEndpoint) throws MalformedURLException {
        return new URL(MeTabConstants.HTTPS_PROTOCOL, pandaEndpoint, MeTabConstants.HTTPS_PORT, MeTabConstants.USER_PROFILE_PATH);
    }

    /**
     * Token callback that requests the user profile from Panda and resolves the promise with the account's email
     * address or mobile number, or with an empty string on any failure.
     *
     * @param tokenResult Given to us by the @see TokenCallback, makes the request to the Panda Endpoint
     */
    void getEmailOrMobileNumberFromPanda(Bundle tokenResult) {
        Promise promise = mPromise;
        String accessToken = tokenResult.getString("value_key");
        String acceptLanguage = String.valueOf(ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getPrimaryLocale());
        String marketplace = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getDomain();
        // Domains not in the map fall back to the NA endpoint instead of failing.
        String pandaEndpoint = MeTabConstants.domainEndpoints.getOrDefault(marketplace, MeTabConstants.NA_DEFAULT_ENDPOINT);

        URL panda;
        try {
            panda = createPandaURL(pandaEndpoint);
        } catch (MalformedURLException e) {
            returnEarlyDueToError(MeTabConstants.PANDA_URL_ERROR_SUFFIX);
            return;
        }
        HttpURLConnection mAuthenticatedAccessTokenHttpURLConnection = createPandaConnection(panda, accessToken, acceptLanguage, marketplace);

        try {
            // On success this local holds the checked connection, which may be a fresh one from
            // the retry. On null, the error has already been reported.
            mAuthenticatedAccessTokenHttpURLConnection = retryLogicPandaConnection(mAuthenticatedAccessTokenHttpURLConnection, panda, accessToken, acceptLanguage, marketplace);
        } catch (IOException e) {
            mAuthenticatedAccessTokenHttpURLConnection.disconnect();
            returnEarlyDueToError(MeTabConstants.PANDA_CONNECTION_ERROR_SUFFIX);
            return;
        }

        if (mAuthenticatedAccessTokenHttpURLConnection == null) {
            return;
        }

        InputStream responseStream;
        try {
            responseStream = mAuthenticatedAccessTokenHttpURLConnection.getInputStream();
        } catch (IOException e) {
            mAuthenticatedAccessTokenHttpURLConnection.disconnect();
            returnEarlyDueToError(MeTabConstants.INPUT_STREAM_ERROR_SUFFIX);
            return;
        }

        // The "\\A" delimiter makes the whole body one token. An empty body yields "", which
        // JSONObject rejects, so it is logged as a JSON error.
        Scanner responseBody = (new Scanner(responseStream)).useDelimiter("\\A");
        String responseJson = responseBody.hasNext() ? responseBody.next() : "";

        JSONObject responseJsonObject;
        try {
            responseJsonObject = new JSONObject(responseJson);
        } catch (JSONException e) {
            mAuthenticatedAccessTokenHttpURLConnection.disconnect();
            returnEarlyDueToError(MeTabConstants.JSON_ERROR_SUFFIX);
            return;
        }
        // A reset or a newer request while this one was in flight leaves its result unused.
        if (mPromise != promise) {
            mAuthenticatedAccessTokenHttpURLConnection.disconnect();
            return;
        }
        // optString returns "" for a missing key, so an absent email falls through to the mobile
        // number.
        mEmail = responseJsonObject.optString(MeTabConstants.EMAIL_KEY);
        // A whitespace-only email counts as missing. Only a non-blank value is cached, so the
        // cache check in getUserEmailOrNumber can use isEmpty.
        if (!mEmail.trim().isEmpty()) {
            mPromise.resolve(mEmail);
        } else {
            mEmail = "";
            mMobileNumber = responseJsonObject.optString(MeTabConstants.MOBILE_NUMBER_KEY);
            // This may resolve with "". In that case nothing is cached and the next call fetches
            // again.
            mPromise.resolve(mMobileNumber);
        }
        mPromise = null;
        mAuthenticatedAccessTokenHttpURLConnection.disconnect();
    }

    /**
     * Error callback for the account information TokenCallback
     *
     * @param errorBundle The error bundle (unused)
     */
    void failedToGetToken(Bundle errorBundle) {
        returnEarlyDueToError(MeTabConstants.MAP_TOKEN_ERROR_SUFFIX);
    }

    /**
     * Resolves the promise with the cached email or mobile number, or requests an access token to fetch them
     *
     * @param promise Promise to pass to tokenCallback
     */
    public void getUserEmailOrNumber(Promise promise) {
        // Cached values are served without a network call until a UserListener event clears them.
        if (!mEmail.isEmpty()) {
            // Short circuit out before calling asynchronous panda call if we can
            promise.resolve(mEmail);
            return;
        } else if (!mMobileNumber.isEmpty()) {
            promise.resolve(mMobileNumber);
            return;
        }

        // Fetches Account
        String directedId = mMAPAccountManager.getAccount();
        // Stored for createPandaConnection, which builds its OAuth method for this account.
        mDirectedID = directedId;
        // Set before the directed ID check because returnEarlyDueToError resolves mPromise. Only
        // one promise is held, so a call made while a fetch is pending replaces the earlier one,
        // which is resolved with an empty string.
        if (mPromise != null) {
            mPromise.resolve("");
        }
        mPromise = promise;
        if (directedId == null || directedId.isEmpty()) {
            returnEarlyDueToError(MeTabConstants.DIRECTED_ID_ERROR);
            return;
        }
        Bundle getTokenOptionsBundle = new Bundle();
        // On success the token bundle goes to getEmailOrMobileNumberFromPanda, and on failure the
        // error goes to failedToGetToken, unless the request has since been replaced or reset.
        TokenCallback getTokenCallback = new TokenCallback(tokenResult -> {
            if (mPromise == promise) {
                getEmailOrMobileNumberFromPanda(tokenResult);
            }
        }, errorBundle -> {
            if (mPromise == promise) {
                failedToGetToken(errorBundle);
            }
        });
        mTokenManagement.getToken(directedId, "com.amazon.dcp.sso.token.oauth.amazon.access_token", getTokenOptionsBundle, getTokenCallback.getTokenCallBack());
    }

    /**
     * Reset internal state
     */
    void resetEmailAndMobileNumber() {
        // Resolves any pending promise with an empty string, so a fetch already in flight does
        // not repopulate the cache with the previous account's data.
        mEmail = "";
        mMobileNumber = "";
        if (mPromise != null) {
            mPromise.resolve("");
            mPromise = null;
        }
    }

    /**
     * Clears the email/mobile phone number on a user updated event
     *
     * @param user object containing account information. This is unused
     */
    @Override
    public void userUpdated(User user) {
        resetEmailAndMobileNumber();
    }

    /**
     * Clears the email/mobile phone number on a login event
     *
     * @param user object containing account information. This is unused
     */
    @Override
    public void userSignedIn(User user) {
        resetEmailAndMobileNumber();
    }

    /**
     * Clears the email/mobile phone number on a logout event
     */
    @Override
    public void userSignedOut() {
        resetEmailAndMobileNumber();
    }
}
