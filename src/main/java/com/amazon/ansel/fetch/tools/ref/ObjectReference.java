package com.amazon.ansel.fetch.tools.ref;

/**
 * A reference to an object, held strongly or weakly by the implementation.
 */
public interface ObjectReference<T>
{
	/**
	 * Returns the referenced object, or null once a weak reference has been collected.
	 */
	T get();
}
