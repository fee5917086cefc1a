package com.amazon.ansel.fetch;

/**
 * Receives the outcome of a load on the main thread.
 */
public interface ResourceListener<T>
{
	void result(T result);
	
	void failure(LoaderException exception);
}
