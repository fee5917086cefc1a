/*
 * Signs out in the background by first clearing local auth tokens and cookie info, then, when a
 * refresh token was given, clearing tokens through the remote accessor as well. A local failure
 * stops the task and is reported as an error. Any remote failure is only logged, so the listener
 * still gets onComplete. onPostExecute maps the result to the listener on the main thread and
 * drops it when the listener is null.
 */
package com.amazon.identity.auth.device.token.tasks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.MAPAccountManager.MAPAccountManagerListener;
import com.amazon.identity.auth.device.storage.CookieInfo;
import com.amazon.identity.auth.device.token.RefreshToken;
import com.amazon.identity.auth.device.token.TokenAccessor;
import com.amazon.identity.auth.device.token.TokenAccessorFactory;

public class RevokeTokenTask extends AsyncTask<RevokeTokenTaskParams, Void, RevokeTokenTask.RevokeTokenTaskResult> {

    private static final String LOG_TAG = RevokeTokenTask.class.getName();
    /**
     * Only the first parameter object is read.
     */
    private final int REVOKE_TOKEN_PARAM = 0;

    @Override
    protected RevokeTokenTaskResult doInBackground(final RevokeTokenTaskParams... params) {
        final RevokeTokenTaskParams revokenTokenParams = params[REVOKE_TOKEN_PARAM];
        if (null == revokenTokenParams) {
            Log.i(LOG_TAG, "Invalid parameters to RevokeTokenTaskParams");
            throw new IllegalArgumentException("RevokeTokenTaskParams is empty");
        }
        
        // This one factory supplies the local accessor and, when given the refresh token, the
        // remote accessor.
        TokenAccessorFactory factory = revokenTokenParams.getTokenAccessorFactory();
        
        try {
            
        	TokenAccessor localTokenAccessor = factory.getTokenAccessor();

            //
            // Remove Local Tokens
            //
            localTokenAccessor.clearAuthTokens();
            // Local state is removed before the network step, so it is gone even if remote
            // revocation later fails.
            CookieInfo.getInstance().clear();
            
        } catch (AuthError e) {

            Log.i(LOG_TAG, "Unable to remove local auth tokens - " + e.getMessage());
            
            // Returning here means remote revocation is never attempted after a local failure.
            return new RevokeTokenTaskResult(revokenTokenParams.getListener(), e);
        }
       
        
        try {

            // 
            // Remove Remote Tokens
            //
            RefreshToken refreshToken = revokenTokenParams.getRefreshToken();
            if (refreshToken != null) {
                Log.i(LOG_TAG, "Logout using endpoint");
                TokenAccessor remoteTokenAccessor = factory.getTokenAccessor(refreshToken);
                // Every exception from this step, not only AuthError, is caught and logged below.
                remoteTokenAccessor.clearAuthTokens();
            } else {
                Log.i(LOG_TAG, "No Refresh Token - logout endpoint not used");
            }

        } catch (Exception e) {

            // Failures during remote revocation are ignored.

            Log.i(LOG_TAG, "Unable to revoke remote auth tokens - " + e.getMessage());
        }

        // Reaching here means local cleanup succeeded, so the result carries no error whatever the
        // remote outcome was.
        return new RevokeTokenTaskResult(revokenTokenParams.getListener(), null);
    }

    @Override
    protected void onPostExecute(final RevokeTokenTaskResult revokeTokenResult) {
        final MAPAccountManagerListener listener = revokeTokenResult.getListener();

        // With a null listener the outcome is discarded without any callback.
        if (null != listener) {
            final AuthError authError = revokeTokenResult.getAuthError();
            if (null != authError) {
                final Bundle bundle = AuthError.getErrorBundle(authError);

                if (authError.getType() == AuthError.ERROR_TYPE.ERROR_FORCE_UPDATE) {
                    listener.onForceUpdate(bundle);
                } else {
                    listener.onAuthError(bundle);
                }
            } else {

                // success
                listener.onComplete(new Bundle());
            }
        }
    }

    /**
     * An inner, non-static class, so each result holds a reference to its task; the error is null
     * on success.
     */
    public class RevokeTokenTaskResult {

        private final AuthError _authError;
        private final MAPAccountManagerListener _listener;

        public RevokeTokenTaskResult(final MAPAccountManagerListener listener, final AuthError authError) {

            _authError = authError;
            _listener = listener;
        }

        public MAPAccountManagerListener getListener() {
            return _listener;
        }

        public AuthError getAuthError() {
            return _authError;
        }

    }

}
