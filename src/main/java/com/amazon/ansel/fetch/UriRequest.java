package com.amazon.ansel.fetch;

/**
 * Identifies a resource by its URI: http and https go through the web client, other schemes
 * (file, content, android.resource) through the content resolver.
 */
public final class UriRequest
{
	final String uri;
	
	public UriRequest(String uri)
	{
		this.uri = uri;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString()
	{
		return String.valueOf(uri);
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode()
	{
		return uri == null ? 0 : uri.hashCode();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		final UriRequest other = (UriRequest)obj;
		return uri == null ? other.uri == null : uri.equals(other.uri);
	}
}
