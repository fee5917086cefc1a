/*
 * Composite key of an operation and a resource request, equal when both parts are equal and
 * null-safe on each. The hash is computed on first use and then cached. Both parts must therefore
 * keep a stable hash for as long as the key lives in a hashed collection.
 */
package com.amazon.ansel.fetch;

public final class ResourceKey
{
	private final Object operation;
	private final Object resourceRequest;
	
	/**
	 * Written after hash, and both are volatile, so a thread that reads hashed as true also sees
	 * the stored hash.
	 */
	private volatile boolean hashed;
	private volatile int hash = 0;
	
	public ResourceKey(Object operation, Object resourceRequest)
	{
		this.operation = operation;
		this.resourceRequest = resourceRequest;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString()
	{
		return "[" + operation + ", " + resourceRequest + "]";
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode()
	{
		// Two threads may both compute the hash at once, but they store the same value.
		if (!hashed)
		{
			final int prime = 31;
			int result = 1;
			result = prime * result + ((operation == null) ? 0 : operation.hashCode());
			result = prime * result + ((resourceRequest == null) ? 0 : resourceRequest.hashCode());
			
			this.hash = result;
			this.hashed = true;
		}
		
		return hash;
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
		final ResourceKey other = (ResourceKey)obj;
		if (operation == null)
		{
			if (other.operation != null)
			{
				return false;
			}
		}
		else if (!operation.equals(other.operation))
		{
			return false;
		}
		if (resourceRequest == null)
		{
			if (other.resourceRequest != null)
			{
				return false;
			}
		}
		else if (!resourceRequest.equals(other.resourceRequest))
		{
			return false;
		}
		return true;
	}
}
