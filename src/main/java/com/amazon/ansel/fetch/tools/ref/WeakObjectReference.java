/*
 * ObjectReference backed by WeakReference, whose get returns null once the target is collected.
 */
package com.amazon.ansel.fetch.tools.ref;

import java.lang.ref.WeakReference;

public final class WeakObjectReference<T> extends WeakReference<T> implements ObjectReference<T>
{
	public WeakObjectReference(T reference)
	{
		super(reference);
	}

}
