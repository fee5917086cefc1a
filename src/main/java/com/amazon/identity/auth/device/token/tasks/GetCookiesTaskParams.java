/*
 * Carries the inputs of a cookie request through GetTokenTask by reusing the token parameters with
 * the token type fixed to ACCESS_TOKEN and the exchanger fixed to REFRESH_FOR_COOKIES, and adds a
 * domain, a URL and a cookie type. GetTokenTask routes on that exchanger and casts back to this
 * type to read the domain.
 */
package com.amazon.identity.auth.device.token.tasks;

import com.amazon.identity.auth.device.AccountManagerConstants.GetCookiesParams.COOKIE_TYPE;
import com.amazon.identity.auth.device.AccountManagerConstants.GetTokenParams.TOKEN_TYPE;
import com.amazon.identity.auth.device.AccountManagerConstants.TOKEN_EXCHANGER_TYPE;
import com.amazon.identity.auth.device.api.MAPAccountManager.MAPAccountManagerListener;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class GetCookiesTaskParams extends GetTokenTaskParms {

	private final String _domain;
	private final COOKIE_TYPE _cookieType;
	private final String _url;
	
	/**
	 * A cookie request must pass an implementation of this interface, because GetTokenTask casts
	 * the listener to it both on the cookie path and in onPostExecute.
	 */
	public interface CookieExchangeListener extends MAPAccountManagerListener {

		/**
		 * Called only when the cookie result has no error; the list is empty when no refresh token
		 * was available for the exchange.
		 */
		public void onComplete(List<Cookie> cookies);
	}
	
	public GetCookiesTaskParams(final CookieExchangeListener listener,
								final String directedId,
								final String domain,
								final String url,
								final boolean forceRefresh,
								final COOKIE_TYPE cookieType,
								final int socketTimeout) {
		super(listener, 
			directedId,
			TOKEN_TYPE.ACCESS_TOKEN,
			TOKEN_EXCHANGER_TYPE.REFRESH_FOR_COOKIES,
			forceRefresh,
			socketTimeout);
		_domain = domain;
		_url = url;
		_cookieType = cookieType;
	}
	
	public String getDomain() {
		return _domain;
	}
    
    public COOKIE_TYPE getCookieType() {
        return _cookieType;
    }
    
    public String getUrl() {
    	return _url;
    }
    
}
