/*
 * Answers token and cookie requests with futures that are settled before they are returned.
 * getToken checks, in order, that the account is registered, that the key is the OAuth
 * access-token key, and that LocalTokenAccessor holds an unexpired access token. The first check
 * that fails becomes an error bundle with its code. getCookies never succeeds.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.accounts.CentralAccountManagerCommunication;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.callback.CallbackFuture;
import com.amazon.identity.auth.device.framework.ServiceWrappingContext;
import com.amazon.identity.auth.device.storage.LocalTokenAccessor;
import com.amazon.identity.auth.device.token.AccessToken;
import com.amazon.identity.auth.device.token.Token;

/**
 * Hands out a registered account's tokens. The OAuth access token is the one that sign-in stored
 * for the account; a token that is missing or has expired would need the sign-in service, which
 * the device cannot reach, so the call fails.
 */
public class TokenManagement {
    public static final String KEY_VALUE = "value_key";
    /**
     * These error keys differ from CustomerAttributeStore's, so callers must read errors with this
     * class's constants.
     */
    public static final String KEY_ERROR_CODE = "com.amazon.dcp.sso.ErrorCode";
    public static final String KEY_ERROR_MESSAGE = "com.amazon.dcp.sso.ErrorMessage";
    /** Error codes of this class's failures. */
    public static final int ERROR_NO_ACCOUNT = 1;
    public static final int ERROR_NO_TOKEN = 2;
    public static final int ERROR_UNSUPPORTED_KEY = 3;

    private final Context mContext;

    public TokenManagement(final Context context) {
        mContext = ServiceWrappingContext.create(context);
    }

    public MAPFuture<Bundle> getToken(final String directedId, final String tokenKey, final Bundle options,
                                      final Callback callback) {
        final CallbackFuture future = new CallbackFuture(callback);
        // Registration is checked first. An unknown account asking for an unsupported key
        // therefore gets ERROR_NO_ACCOUNT, not ERROR_UNSUPPORTED_KEY.
        if (!accounts().isAccountRegistered(directedId)) {
            future.onError(error(ERROR_NO_ACCOUNT, "Account is not registered"));
        } else if (!TokenKeys.OAUTH_ACCESS_TOKEN.equals(tokenKey)) {
            future.onError(error(ERROR_UNSUPPORTED_KEY, "No token of kind " + tokenKey + " is kept for the account"));
        } else {
            Token token = null;
            try {
                // An AuthError from the lookup becomes ERROR_NO_TOKEN with its message. The early
                // return keeps the expiry check below from also settling the future.
                token = LocalTokenAccessor.getInstance().getToken(AccessToken.TYPE, directedId, null);
            } catch (final AuthError e) {
                future.onError(error(ERROR_NO_TOKEN, e.getMessage()));
                return future;
            }
            // A missing token and an expired one both map to ERROR_NO_TOKEN.
            if (token == null || token.hasExpired()) {
                future.onError(error(ERROR_NO_TOKEN, "The account's access token is missing or has expired"));
            } else {
                final Bundle result = new Bundle();
                // The bundle's value is the token's toString() form.
                result.putString(KEY_VALUE, token.toString());
                future.onSuccess(result);
            }
        }
        return future;
    }

    /** Sign-in cookies are issued by the sign-in service only. */
    public MAPFuture<Bundle> getCookies(final String directedId, final String domain, final Bundle options,
                                        final Callback callback) {
        final CallbackFuture future = new CallbackFuture(callback);
        // A registered account gets ERROR_NO_TOKEN and an unregistered one gets ERROR_NO_ACCOUNT;
        // neither path produces cookies.
        future.onError(error(accounts().isAccountRegistered(directedId) ? ERROR_NO_TOKEN : ERROR_NO_ACCOUNT,
                "No cookies are kept for " + domain));
        return future;
    }

    private static Bundle error(final int code, final String message) {
        final Bundle error = new Bundle();
        error.putInt(KEY_ERROR_CODE, code);
        error.putString(KEY_ERROR_MESSAGE, message);
        return error;
    }

    private CentralAccountManagerCommunication accounts() {
        return (CentralAccountManagerCommunication) mContext.getSystemService(ServiceWrappingContext.ACCOUNT_MANAGER_COMMUNICATOR);
    }
}
