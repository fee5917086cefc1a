/*
 * Holds a session id and marketplace id, both rejected when null or empty, and compares instances
 * by value through equals and hashCode.
 */
package com.amazon.weblab.mobile.model;

public final class SessionInfo
{
	private String mSessionId;
	private String mMarketplaceId;
	
	public SessionInfo( String sessionId, String marketplaceId ) throws IllegalArgumentException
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
	
	public String getSessionId(){ return mSessionId; }
	
	public String getMarketplaceId(){ return mMarketplaceId; }
	
	/**
	 * Copies the ids of another session info.
	 */
	public SessionInfo( SessionInfo other )
	{
		// Revalidates both ids through the main constructor; a null other throws
		// NullPointerException first.
		this( other.mSessionId, other.mMarketplaceId );
	}

	/**
	 * Two session infos are equal when both ids are equal.
	 */
	@Override
	public boolean equals( Object o )
	{
		if ( !( o instanceof SessionInfo ) )
			return false;
		SessionInfo other = (SessionInfo) o;
		// Both constructors and setSessionId reject null ids, so the fields can be dereferenced
		// here without a null check.
		return mSessionId.equals( other.mSessionId ) && mMarketplaceId.equals( other.mMarketplaceId );
	}

	@Override
	public int hashCode()
	{
		// Uses the same two fields that equals compares, so equal instances get equal hashes.
		return 31 * mSessionId.hashCode() + mMarketplaceId.hashCode();
	}

	/**
	 * Applies the constructor's non-empty rule to the session id only; equals and hashCode read
	 * this field, so they change afterward.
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
