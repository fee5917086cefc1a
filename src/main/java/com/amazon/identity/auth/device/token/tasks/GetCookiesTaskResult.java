/*
 * Holds the outcome of a cookie exchange: either an error or a cookie list, always with the
 * requested domain. The parent's access token is always null, and GetTokenTask's onPostExecute
 * uses this subclass type to reach the cookie listener.
 */
package com.amazon.identity.auth.device.token.tasks;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.token.tasks.GetCookiesTaskParams.CookieExchangeListener;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class GetCookiesTaskResult extends GetTokenTaskResult {

    private final List<Cookie> _cookies;
    private final String _domain;
    
    public GetCookiesTaskResult(final CookieExchangeListener listener, 
    		                    final AuthError authError,
    		                    final String domain) {
        // Cookies stay null on this path, so readers must check getAuthError before getCookies.
        super(listener, authError, null);
        _cookies = null;
        _domain = domain;
    }
    
    public GetCookiesTaskResult(final CookieExchangeListener listener, 
                                final List<Cookie> cookies,
                                final String domain) {
        super(listener, null, null);
        _cookies = cookies;
        _domain = domain;
    }

    
    public List<Cookie> getCookies() {
        return _cookies;
    }

    public String getDomain() {
    	return _domain;
    }
    
}
