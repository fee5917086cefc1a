/*
 * Immutable cache entry holding a value, its size in bytes and its expiry time, with byteCount
 * visible only inside the cache package.
 */
package com.amazon.ansel.fetch.cache;

public final class ResourceCacheValue<Value>
{
	public final long expireTime;
	final int byteCount;
	public final Value value;

	public ResourceCacheValue(Value value, int byteCount, long expireTime)
	{
		this.value = value;
		this.byteCount = byteCount;
		this.expireTime = expireTime;
	}
}
