package com.amazon.weblab.mobile;

/**
 * Both ids are non-null and non-empty for the object's lifetime; only the session id can change
 * afterwards.
 */
final class MobileWeblabSessionInfo
{
	private String mSessionId;
	private String mMarketplaceId;
	
	MobileWeblabSessionInfo( String sessionId, String marketplaceId ) throws IllegalArgumentException
	{
		if ( sessionId == null )
			throw new IllegalArgumentException( "sessionId can't be null" );
		if ( sessionId.isEmpty() )
			throw new IllegalArgumentException( "sessionId can't be empty" );

		if ( marketplaceId == null )
			throw new IllegalArgumentException( "marketplaceId can't be null" );
		if ( marketplaceId.isEmpty() )
			throw new IllegalArgumentException( "marketplaceId can't be empty" );
	
		mSessionId = sessionId;
		mMarketplaceId = marketplaceId;
	}
	
	String getSessionId(){ return mSessionId; }
	
	String getMarketplaceId(){ return mMarketplaceId; }
	
	/**
	 * Keeps the same non-null, non-empty rule as the constructor.
	 */
	String setSessionId(String sessionId)
	{
		if( sessionId == null )
			throw new IllegalArgumentException( "Session can't be null" );
		if( sessionId.isEmpty() )
			throw new IllegalArgumentException( "Session can't be empty" );
		
		mSessionId = sessionId;
		return null;
	}
}
