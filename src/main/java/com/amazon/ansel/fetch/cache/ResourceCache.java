package com.amazon.ansel.fetch.cache;

import android.util.LruCache;

/**
 * Memory cache of loaded resources, bounded by their byte counts; a value whose expire time has
 * passed is dropped when it is next asked for (an expire time below 0 never expires).
 */
public final class ResourceCache
{
	private final LruCache<Object, ResourceCacheValue<?>> cache;
	
	public ResourceCache(int maxBytes)
	{
		this.cache = new LruCache<Object, ResourceCacheValue<?>>(maxBytes)
		{
			@Override
			protected int sizeOf(Object key, ResourceCacheValue<?> value)
			{
				return Math.max(1, value.byteCount);
			}
		};
	}
	
	public final ResourceCacheValue<?> get(Object key)
	{
		final ResourceCacheValue<?> value = cache.get(key);
		
		if (value != null && value.expireTime >= 0 && value.expireTime < System.currentTimeMillis())
		{
			cache.remove(key);
			return null;
		}
		
		return value;
	}
	
	public final void put(Object key, ResourceCacheValue<?> value)
	{
		if (value.value != null)
		{
			cache.put(key, value);
		}
	}
}
