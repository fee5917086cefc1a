package com.amazon.ansel.fetch;

/**
 * A listener that needs only the result: a failed load is ignored.
 */
public abstract class AbstractResourceListener<T> implements ResourceListener<T>
{
	/*
	 * (non-Javadoc)
	 * @see com.amazon.ansel.fetch.ResourceListener#failure(com.amazon.ansel.fetch.LoaderException)
	 */
	@Override
	public void failure(LoaderException exception)
	{
	}
}
