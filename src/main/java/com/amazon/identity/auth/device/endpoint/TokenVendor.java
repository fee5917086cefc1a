/*
 * Gives token vendors shared scaffolding: subclasses supply storage and vending, while this base
 * builds scope records and owns one ServerCommunication per vendor. Every exchange through that
 * object fails with ERROR_ACCESS_DENIED before any argument is read, so any path that asks the
 * server for fresh tokens ends in that error.
 */
package com.amazon.identity.auth.device.endpoint;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.dataobject.AppInfo;
import com.amazon.identity.auth.device.dataobject.AuthorizationToken;
import com.amazon.identity.auth.device.dataobject.RequestedScope;
import com.amazon.identity.auth.device.token.AccessAtzToken;
import com.amazon.identity.auth.device.token.RefreshAtzToken;

import java.io.IOException;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) token vendor base class. Its server calls go to
 * the sign-in service, which is not rebuilt: a token exchange is refused, never answered with a
 * token.
 */
public abstract class TokenVendor {
    /**
     * Created once per vendor instance; subclasses reach the server only through this field.
     */
    protected final ServerCommunication mServerCommunication = new ServerCommunication();

    protected abstract void insertToken(Context context, AuthorizationToken token);

    public abstract void insertTokens(Context context, AccessAtzToken accessToken, RefreshAtzToken refreshToken,
            String directedId, String appId, String[] scopes) throws AuthError;

    protected abstract void updateRequestedScopes(String appId, String[] scopes, Context context,
            AccessAtzToken accessToken, RefreshAtzToken refreshToken, String directedId);

    public abstract String vendToken(String directedId, String[] requestedScopes, Context context, Bundle options,
            AppInfo appInfo) throws IOException, AuthError;

    protected RequestedScope[] getRequestedScopes(final String directedId, final String appId, final String[] scopes,
            final Context context) {
        // One record per requested scope, in the same order, each tied to the same app and
        // account; an empty array gives an empty result, and the context is not used.
        final RequestedScope[] result = new RequestedScope[scopes.length];
        for (int i = 0; i < scopes.length; i++) {
            result[i] = new RequestedScope(scopes[i], appId, directedId);
        }
        return result;
    }

    /** The sign-in service's token calls: refused here. */
    protected static class ServerCommunication {
        public AuthorizationToken[] getAuthorizationTokens(final RefreshAtzToken refreshToken, final String directedId,
                final String[] scopes, final Context context, final Bundle options, final AppInfo appInfo)
                throws AuthError {
            // Thrown whatever the arguments are, including a null refresh token, so no caller ever
            // gets a token array back.
            throw new AuthError("Not authorized: the sign-in service is not part of this build",
                    AuthError.ERROR_TYPE.ERROR_ACCESS_DENIED);
        }
    }
}
