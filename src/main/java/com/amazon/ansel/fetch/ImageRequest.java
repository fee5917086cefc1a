/*
 * Pairs a URI request with a bitmap density, so the same URI at two densities gives two distinct
 * requests. Equality and hashing combine both fields, and toString yields an empty string when the
 * URI request is null.
 */
package com.amazon.ansel.fetch;

public final class ImageRequest
{
	/**
	 * ImageTask stamps this density onto the decoded bitmap, and 0 leaves the decoder's own
	 * density unchanged.
	 */
	final int bitmapDensity;
	final UriRequest uriRequest;
	
	public ImageRequest(UriRequest uriRequest, int bitmapDensity)
	{
		this.uriRequest = uriRequest;
		this.bitmapDensity = bitmapDensity;
	}
	
	private ImageRequest(UriRequest uriRequest)
	{
		this(uriRequest, 0);
	}

	/**
	 * The string form always uses density 0 through the private constructor.
	 */
	public ImageRequest(String uri)
	{
		this(new UriRequest(uri));
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString()
	{
		return uriRequest != null ? uriRequest.toString() : "";
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Density is mixed in first and then the URI request's hash, with a null URI request
		// counting as 0.
		result = prime * result + bitmapDensity;
		result = prime * result + ((uriRequest == null) ? 0 : uriRequest.hashCode());
		return result;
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
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		ImageRequest other = (ImageRequest)obj;
		if (bitmapDensity != other.bitmapDensity)
		{
			return false;
		}
		if (uriRequest == null)
		{
			if (other.uriRequest != null)
			{
				return false;
			}
		}
		else if (!uriRequest.equals(other.uriRequest))
		{
			return false;
		}
		return true;
	}
}
