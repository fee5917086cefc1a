/*
 * A Map from keys to whole lists of values that forwards every Map operation to an
 * insertion-ordered LinkedHashMap. Iteration over keys, values and entries follows the order in
 * which keys were first put. None of the shown methods create lists, so callers put a List and
 * then mutate it through get. Equality and hashing depend only on the wrapped map.
 */
package com.amazon.ansel.fetch.tools.collection;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CollectionMap<K, V> implements Map<K, List<V>>
{
	private final Map<K, List<V>> map;
	
	private final int initialListCapacity;
	
	public CollectionMap()
	{
		// Map capacity starts at 0, and LinkedHashMap grows as keys are added.
		this(0);
	}
	
	private CollectionMap(int initialMapCapacity)
	{
		this(initialMapCapacity, 1);
	}
	
	private CollectionMap(int initialMapCapacity, int initialListCapacity)
	{
		// Re-putting an existing key keeps its original position in iteration order.
		this.map = new LinkedHashMap<K, List<V>>(initialMapCapacity);
		this.initialListCapacity = initialListCapacity;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Map#clear()
	 */
	public void clear()
	{
		map.clear();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Map#containsKey(java.lang.Object)
	 */
	public boolean containsKey(Object key)
	{
		return map.containsKey(key);
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Map#containsValue(java.lang.Object)
	 */
	public boolean containsValue(Object value)
	{
		// Matches whole lists, so Arrays.asList("a") matches a key mapped to ["a"] but not one
		// mapped to ["a", "b"].
		return map.containsValue(value);
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Map#entrySet()
	 */
	public Set<java.util.Map.Entry<K, List<V>>> entrySet()
	{
		// These views are live, so removing through them removes from this map.
		return map.entrySet();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Map#get(java.lang.Object)
	 */
	public List<V> get(Object key)
	{
		// Returns null both for an absent key and for a key that was put with a null list.
		return map.get(key);
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Map#isEmpty()
	 */
	public boolean isEmpty()
	{
		return map.isEmpty();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Map#keySet()
	 */
	public Set<K> keySet()
	{
		return map.keySet();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
	 */
	public List<V> put(K key, List<V> value)
	{
		// Replaces the key's entire list rather than appending, and returns the previous list or
		// null.
		return map.put(key, value);
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Map#putAll(java.util.Map)
	 */
	public void putAll(Map<? extends K, ? extends List<V>> map)
	{
		// The parameter shadows the field, hence this.map as the target.
		this.map.putAll(map);
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Map#remove(java.lang.Object)
	 */
	public List<V> remove(Object key)
	{
		return map.remove(key);
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Map#size()
	 */
	public int size()
	{
		return map.size();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Map#values()
	 */
	public Collection<List<V>> values()
	{
		return map.values();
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
		// The result is 31 plus the wrapped map's hash, so it changes whenever a stored list is
		// mutated.
		result = prime * result + ((map == null) ? 0 : map.hashCode());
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
		// Only another CollectionMap can be equal, and it is compared through its wrapped map.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		CollectionMap<?, ?> other = (CollectionMap<?, ?>)obj;
		if (map == null)
		{
			if (other.map != null)
			{
				return false;
			}
		}
		else if (!map.equals(other.map))
		{
			return false;
		}
		return true;
	}
}
