/*
 * Pairs an account's directed id with an AuthenticationType. When a connection is opened, it
 * fetches the account's access token through TokenManagement and sets it as a Bearer Authorization
 * header. authenticate blocks the calling thread until the token future completes. Equality and
 * hashing use only the type and the directed id, never the context.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutionException;

/**
 * Authenticates requests as one account in one way; made by {@link AuthenticationMethodFactory}.
 */
public class AuthenticationMethod {
    private final Context mContext;
    private final String mDirectedId;
    private final AuthenticationType mType;

    AuthenticationMethod(final Context context, final String directedId, final AuthenticationType type) {
        mContext = context;
        mDirectedId = directedId;
        mType = type;
    }

    public String getAccount() {
        return mDirectedId;
    }

    public AuthenticationType getAuthenticationType() {
        return mType;
    }

    /**
     * Adds the account's credentials to the request; fails when the account has no usable token.
     */
    void authenticate(final HttpURLConnection connection) throws IOException {
        final TokenManagement tokens = new TokenManagement(mContext);
        try {
            // Blocks on get() until TokenManagement answers. The token key is chosen by mContext's
            // package name, and the last two arguments are passed as null.
            final Bundle result = tokens.getToken(mDirectedId,
                    TokenKeys.getAccessTokenKeyForPackage(mContext.getPackageName()), null, null).get();
            // The header reads "Bearer <token>"; a later setRequestProperty call with the same key
            // would replace it.
            connection.setRequestProperty("Authorization", "Bearer " + result.getString(TokenManagement.KEY_VALUE));
        } catch (final MAPCallbackErrorException | ExecutionException e) {
            // Token failures, whether thrown as MAPCallbackErrorException or wrapped in
            // ExecutionException, come out as IOException, so callers of openConnection handle a
            // single exception type.
            throw new IOException("No access token for the account", e);
        } catch (final InterruptedException e) {
            // Restores the interrupt flag, which is cleared when InterruptedException is thrown,
            // so that code further up can still see the interruption.
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while getting the access token", e);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AuthenticationMethod)) {
            return false;
        }
        final AuthenticationMethod other = (AuthenticationMethod) obj;
        // Two null directed ids count as equal, and the type is compared by reference.
        return mType == other.mType && (mDirectedId == null ? other.mDirectedId == null : mDirectedId.equals(other.mDirectedId));
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the same type and id give the same hash, and a null id adds 0.
        return 31 * mType.hashCode() + (mDirectedId == null ? 0 : mDirectedId.hashCode());
    }
}
