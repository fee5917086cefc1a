/*
 * Checked loading failure, optionally wrapping the underlying cause.
 */
package com.amazon.ansel.fetch;

public final class LoaderException extends Exception
{
	public LoaderException(Throwable cause)
	{
		super(cause);
	}

	public LoaderException()
	{
	}
}
