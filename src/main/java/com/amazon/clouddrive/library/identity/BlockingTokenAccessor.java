/*
 * Fetches the signed-in account's access token synchronously. It starts a TokenManagement request
 * for this package's access token key and waits on the result for at most TIMEOUT_SECONDS. No
 * account, a null token or a callback error become AuthErrorException, which callers should not
 * retry. An execution failure or a timeout become RetryableIdentityException.
 */
package com.amazon.clouddrive.library.identity;

import android.content.Context;
import android.os.Bundle;

import com.amazon.clouddrive.library.CloudDriveLibrary;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Gets the signed-in account's access token, blocking the calling (background) thread.
 */
public class BlockingTokenAccessor {
    private static final long TIMEOUT_SECONDS = 30;

    private final Context mContext;

    public BlockingTokenAccessor(final Context context) {
        mContext = context;
    }

    /**
     * @throws AuthErrorException when no account is signed in or it has no usable token
     * @throws RetryableIdentityException when the token did not come in time
     */
    public String getAccessToken() throws IdentityException, InterruptedException {
        // The account comes from the library's identity manager; a null or empty value stops here,
        // before any token request is made.
        final String account = CloudDriveLibrary.getInstance().getIdentityManager().getAccountToken();
        if (account == null || account.length() == 0) {
            throw new AuthErrorException("No account signed in");
        }
        try {
            // get blocks this thread for up to 30 seconds; an interrupt while waiting propagates
            // as InterruptedException.
            final Bundle result = new TokenManagement(mContext).getToken(account,
                    TokenKeys.getAccessTokenKeyForPackage(mContext.getPackageName()), null, null)
                    .get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            final String token = result.getString(TokenManagement.KEY_VALUE);
            if (token == null) {
                throw new AuthErrorException("The account has no access token");
            }
            return token;
        } catch (final MAPCallbackErrorException e) {
            throw new AuthErrorException("The account's token could not be had", e);
        } catch (final ExecutionException e) {
            throw new RetryableIdentityException("Getting the token failed", e);
        } catch (final TimeoutException e) {
            throw new RetryableIdentityException("Getting the token timed out", e);
        }
    }
}
