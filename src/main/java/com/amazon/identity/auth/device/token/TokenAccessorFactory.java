/*
 * Lazily created, synchronized singleton that hands out token accessors: the shared local store
 * from the no-argument method, or a new remote accessor bound to a given refresh token; the
 * protected constructor allows subclasses that TokenManager.setAccessorFactory can install.
 */
package com.amazon.identity.auth.device.token;

import com.amazon.identity.auth.device.storage.LocalTokenAccessor;
import com.amazon.identity.auth.device.storage.RemoteTokenAccessor;

public class TokenAccessorFactory
{
	private static TokenAccessorFactory _instance;
	
	public static synchronized TokenAccessorFactory getInstance()
	{
		if (_instance == null)
		{
			_instance = new TokenAccessorFactory();
		}
		return _instance;
	}
	
	protected TokenAccessorFactory()
	{
	}
	
	public TokenAccessor getTokenAccessor()
	{
		return LocalTokenAccessor.getInstance();
	}
	
	public TokenAccessor getTokenAccessor(RefreshToken refreshToken)
	{
		// Each call builds a new accessor; nothing is cached per refresh token.
		return new RemoteTokenAccessor("com.amazon.identity.token.refreshToken", refreshToken);
	}
	
	public static interface TokenAccessorFactoryCreator
	{
		TokenAccessorFactory create();
	}
}
