/*
 * Refresh token built on AbstractToken, identified by a fixed type string, with toString returning
 * the raw token value.
 */
package com.amazon.identity.auth.device.token;

import com.amazon.identity.auth.device.AccountManagerConstants;
import com.amazon.identity.auth.device.AuthError;

import java.util.Map;
import com.amazon.identity.auth.device.AuthError;

import java.util.Map;

/**
 * This class represents a refresh token.
 */
public class RefreshToken extends AbstractToken
{
	public static final AccountManagerConstants.REGION_HINT DEFAULT_REGION_HINT = AccountManagerConstants.REGION_HINT.NA;
	private static final String LOG_TAG = RefreshToken.class.getName();
	
	@Override
	public String toString()
	{
		return getToken();
	}
	
	protected RefreshToken()
	{
		// Passes a null token to the parent; the cast selects the String constructor over the Map
		// one, which would otherwise be ambiguous.
		super((String) null);
	}

	public RefreshToken(final Map<String, String> data) throws AuthError
	{
		super(data);
	}

	@Override
	public String getType()
	{
		return "com.amazon.identity.token.refreshToken";
	}
}
