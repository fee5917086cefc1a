/*
 * Fetches one URI on a loader thread and hands its status and stream to the subclass's
 * readResponse, which builds the cache value. URIs with an http or https scheme go through the
 * shared web client as a GET; all others go through the content resolver. Any failure reaches the
 * caller as a LoaderException, and the stream is closed afterwards.
 */
package com.amazon.ansel.fetch;

import android.net.Uri;

import com.amazon.ansel.fetch.cache.ResourceCacheValue;
import com.amazon.ansel.fetch.tools.web.HttpMethod;
import com.amazon.ansel.fetch.tools.web.HttpScheme;
import com.amazon.ansel.fetch.tools.web.WebResponse;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches a URI and hands the stream to the subclass, which turns it into a cache value.
 */
public abstract class UriTask<T>
{
	final LoaderContext context;
	final Object resourceKey;
	final long priority;
	private final UriRequest uriRequest;
	
	protected UriTask(LoaderContext context, Object resourceKey, long priority, UriRequest uriRequest)
	{
		this.context = context;
		this.resourceKey = resourceKey;
		this.priority = priority;
		this.uriRequest = uriRequest;
	}
	
	public abstract ResourceCacheValue<T> readResponse(int statusCode, InputStream inputStream) throws LoaderException;
	
	/**
	 * Runs on a loader thread: fetches the URI and reads the response.
	 */
	final ResourceCacheValue<T> load() throws LoaderException
	{
		if (uriRequest == null || uriRequest.uri == null)
		{
			throw new LoaderException();
		}
		
		final Uri uri = Uri.parse(uriRequest.uri);
		InputStream inputStream = null;
		
		try
		{
			final int statusCode;
			
			// The scheme compare ignores case, and a URI with no scheme takes the content-resolver
			// branch.
			if (HttpScheme.HTTP.getName().equalsIgnoreCase(uri.getScheme()) || HttpScheme.HTTPS.getName().equalsIgnoreCase(uri.getScheme()))
			{
				final WebResponse response = context.webClientFactory.getWebClient()
						.createConnection(HttpMethod.GET.getName(), uriRequest.uri, null, null).getResponse();
				statusCode = response.getStatusCode();
				inputStream = response.getContent();
			}
			else
			{
				inputStream = context.androidContext.getContentResolver().openInputStream(uri);
				// The content resolver gives no status, so 200 is reported and readResponse treats
				// both branches alike.
				statusCode = 200;
			}
			
			return readResponse(statusCode, inputStream);
		}
		catch (IOException | RuntimeException e)
		{
			// RuntimeExceptions are wrapped too, because ResourceProvider catches only
			// LoaderException on the loader thread.
			throw new LoaderException(e);
		}
		finally
		{
			// The stream is closed once readResponse returns or throws, so readResponse must
			// finish reading it first. A failing close is ignored so it cannot replace the result.
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException ignored)
				{
				}
			}
		}
	}
}
