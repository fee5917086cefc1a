package com.amazon.identity.auth.device.token;

import com.amazon.identity.auth.device.AccountManagerConstants;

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
		// Protected and passes a null token, so only subclasses or package code build one.
		super(null);
	}
}
