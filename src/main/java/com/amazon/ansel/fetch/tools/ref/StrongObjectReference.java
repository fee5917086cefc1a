/*
 * ObjectReference that holds its target strongly, so get returns the constructor argument, even
 * null.
 */
package com.amazon.ansel.fetch.tools.ref;

public final class StrongObjectReference<T> implements ObjectReference<T>
{
	private final T reference;

	public StrongObjectReference(T reference)
	{
		this.reference = reference;
	}

	/*
	 * (non-Javadoc)
	 * @see com.amazon.ansel.fetch.tools.ref.ObjectReference#get()
	 */
	@Override
	public final T get()
	{
		return reference;
	}
}
