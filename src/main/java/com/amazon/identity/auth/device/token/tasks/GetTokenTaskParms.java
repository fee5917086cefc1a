/*
 * Stores the inputs of a token request for GetTokenTask: the listener, directed id, token type,
 * exchanger, force-refresh flag and socket timeout. GetCookiesTaskParams extends it for cookie
 * requests. Nothing is validated here; GetTokenTask rejects a null listener only when it runs.
 */
package com.amazon.identity.auth.device.token.tasks;

import com.amazon.identity.auth.device.AccountManagerConstants.GetTokenParams.TOKEN_TYPE;
import com.amazon.identity.auth.device.AccountManagerConstants.TOKEN_EXCHANGER_TYPE;
import com.amazon.identity.auth.device.api.MAPAccountManager.MAPAccountManagerListener;

public class GetTokenTaskParms {

    private final TOKEN_TYPE _tokenType;
    private final MAPAccountManagerListener _listener;
    /**
     * May be null or empty, in which case GetTokenTask falls back on the refresh token's id for
     * access requests or on the primary account for cookie requests.
     */
    private final String _directedId;
    private final TOKEN_EXCHANGER_TYPE _exchanger;
    /**
     * When true, GetTokenTask skips the cached access token and always attempts a refresh
     * exchange.
     */
    private final boolean _forceRefresh;
    private final int _socketTimeout;

    public GetTokenTaskParms(
    		                final MAPAccountManagerListener listener,
                            final String directedId,
                            final TOKEN_TYPE tokenType,
                            final TOKEN_EXCHANGER_TYPE exchanger, 
                            final boolean forceRefresh, final int socketTimeout) {

        _listener = listener;
        _directedId = directedId;
        _tokenType = tokenType;
        _exchanger = exchanger;
        _forceRefresh = forceRefresh;
        _socketTimeout =socketTimeout;
    }
    
    public TOKEN_TYPE getTokenType() {
        return _tokenType;
    }

    public TOKEN_EXCHANGER_TYPE getExchanger() {
        // A null exchanger reads as REFRESH_FOR_ACCESS, so GetTokenTask takes the access path by
        // default.
        return (_exchanger == null)?TOKEN_EXCHANGER_TYPE.REFRESH_FOR_ACCESS : _exchanger;
    }

    public MAPAccountManagerListener getListener() {
        return _listener;
    }

    public String getDirectedId() {
        return _directedId;
    }

    public boolean isForceRefresh(){
    	return _forceRefresh;
    }

    public int getSocketTimeout() {
        return _socketTimeout;
    }
}
