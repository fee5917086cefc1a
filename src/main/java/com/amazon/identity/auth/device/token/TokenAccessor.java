/*
 * Contract for a token store: it saves tokens and cookies, reads a token by type name and directed
 * id, and clears tokens singly, cookies by domain, or all auth tokens, throwing AuthError on
 * failure.
 */
package com.amazon.identity.auth.device.token;

import com.amazon.identity.auth.device.AccountManagerConstants;
import com.amazon.identity.auth.device.AuthError;

import java.util.List;

import org.apache.http.cookie.Cookie;

public interface TokenAccessor
{
	void storeToken(Token toStore) throws AuthError;
	public void storeCookies(List<Cookie> cookies) throws AuthError;

	/**
	 * TokenManager passes ACCESS_TOKEN as the grant type here even when it reads refresh tokens.
	 */
	public Token getToken(String tokenType, String directedId, AccountManagerConstants.GetTokenParams.TOKEN_TYPE accessTokenGrantType) throws AuthError;
	public boolean clearCookies(String directedId, String domain) throws AuthError;
	boolean clearToken(String tokenType, String directedId) throws AuthError;
	boolean clearToken(Token toClear) throws AuthError;
	public boolean clearAuthTokens() throws AuthError;
}
