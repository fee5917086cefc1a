/*
 * Carries the inputs for RevokeTokenTask: a factory for local and remote token accessors, the
 * listener to notify and an optional refresh token. A null refresh token skips remote revocation,
 * and a null listener means the outcome is never reported. Nothing is checked here.
 */
package com.amazon.identity.auth.device.token.tasks;

import com.amazon.identity.auth.device.api.MAPAccountManager.MAPAccountManagerListener;
import com.amazon.identity.auth.device.token.RefreshToken;
import com.amazon.identity.auth.device.token.TokenAccessorFactory;

public class RevokeTokenTaskParams {

    private final MAPAccountManagerListener _listener;

    /**
     * Despite its name, RevokeTokenTask takes both the local accessor and the remote one from this
     * factory.
     */
    private final TokenAccessorFactory _remoteTokenAccessor;
    private final RefreshToken _refreshToken;
    
    public RevokeTokenTaskParams(
                                 final TokenAccessorFactory remoteTokenAccessor,
                                 final MAPAccountManagerListener listener, 
                                 final RefreshToken refreshToken) {

        _remoteTokenAccessor = remoteTokenAccessor;

        _refreshToken = refreshToken;

        _listener = listener;

    }
   
    public TokenAccessorFactory getTokenAccessorFactory() {
        return _remoteTokenAccessor;
    }
    
    public RefreshToken getRefreshToken() {
        return _refreshToken;
    }

    public MAPAccountManagerListener getListener() {
        return _listener;
    }

}
