/*
 * Turns a method name, URL, headers and optional body into an Apache request and wraps it in an
 * ApacheWebConnection bound to this client. Nothing is sent until that connection's getResponse is
 * called. Clients made by the public constructor share one ConnectionManager pool of 10, created
 * on first use. They also get ApacheUtil's accept-encoding request interceptor and
 * content-encoding response interceptor, plus a KeepAliveStrategy built with 300000 ms.
 */
package com.amazon.ansel.fetch.tools.web.apache.apache40;

import com.amazon.ansel.fetch.tools.collection.CollectionMap;
import com.amazon.ansel.fetch.tools.web.HttpMethod;
import com.amazon.ansel.fetch.tools.web.RequestContent;
import com.amazon.ansel.fetch.tools.web.WebClient;
import com.amazon.ansel.fetch.tools.web.WebConnection;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ApacheWebClient implements WebClient
{
	/**
	 * Shared by every client of this class, and created only inside the synchronized
	 * getDefaultConnectionManager.
	 */
	private static ConnectionManager defaultConnectionManager;
	
	private final HttpClient client;

	public ApacheWebClient()
	{
		this(createHttpClient());
	}

	private ApacheWebClient(HttpClient client)
	{
		this.client = client;
	}

	private static HttpClient createHttpClient()
	{
		final ConnectionManager connectionManager = getDefaultConnectionManager();
		
		// The casts below rely on DefaultHttpClient being an AbstractHttpClient, which owns the
		// interceptor and keep-alive setters.
		HttpClient client = new DefaultHttpClient(connectionManager.connectionManager, connectionManager.httpParams);

		((AbstractHttpClient)client).addRequestInterceptor(ApacheUtil.getHttpRequestAcceptEncoding(true));
		((AbstractHttpClient)client).addResponseInterceptor(ApacheUtil.getHttpResponseContentEncoding());

		((AbstractHttpClient)client).setKeepAliveStrategy(new KeepAliveStrategy(300000L));

		return client;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.amazon.ansel.fetch.tools.web.WebClient#createConnection(java.lang.String, java.lang.String, com.amazon.ansel.fetch.tools.collection.CollectionMap, com.amazon.ansel.fetch.tools.web.RequestContent)
	 */
	public final WebConnection createConnection(String method, String url, CollectionMap<String, String> headers, RequestContent requestContent) throws IOException
	{
		final HttpRequestBase request;
		
		// Names match case-sensitively against the upper-case constants, so "get" falls through to
		// CustomHttpMethod with method "get".
		if (HttpMethod.DELETE.getName().equals(method))
		{
			request = new HttpDelete(url);
		}
		else if (HttpMethod.GET.getName().equals(method))
		{
			request = new HttpGet(url);
		}
		else if (HttpMethod.HEAD.getName().equals(method))
		{
			request = new HttpHead(url);
		}
		else if (HttpMethod.OPTIONS.getName().equals(method))
		{
			request = new HttpOptions(url);
		}
		else if (HttpMethod.POST.getName().equals(method))
		{
			request = new HttpPost(url);
		}
		else if (HttpMethod.PUT.getName().equals(method))
		{
			request = new HttpPut(url);
		}
		else if (HttpMethod.TRACE.getName().equals(method))
		{
			request = new HttpTrace(url);
		}
		else
		{
			// CustomHttpMethod can carry an entity, so an unrecognised method may still send a
			// body.
			request = new CustomHttpMethod(method, url);
		}
		
		if (headers != null)
		{
			for (Map.Entry<String, List<String>> entry : headers.entrySet())
			{
				// Apache matches header names here ignoring case, so map keys "Accept" then
				// "accept" leave only the later key's values on the request.
				request.removeHeaders(entry.getKey());
				
				// Each value becomes its own header line, so ["a", "b"] adds two headers of that
				// name.
				for (String value : entry.getValue())
				{
					request.addHeader(entry.getKey(), value);
				}
			}
		}
		
		// Only methods that enclose an entity carry the request content.
		if (requestContent != null && request instanceof HttpEntityEnclosingRequestBase)
		{
			// Of the built-in methods only POST and PUT qualify, and the body is sent as the exact
			// bytes from getContent.
			final ByteArrayEntity entity = new ByteArrayEntity(requestContent.getContent());
			entity.setContentType(requestContent.getContentType());
			((HttpEntityEnclosingRequestBase)request).setEntity(entity);
		}

		return new ApacheWebConnection(client, request);
	}
	
	/**
	 * Synchronized on the class, so concurrent first calls still create a single manager.
	 */
	private static synchronized ConnectionManager getDefaultConnectionManager()
	{
		if (defaultConnectionManager == null)
		{
			defaultConnectionManager = new ConnectionManager(10);
		}
		
		return defaultConnectionManager;
	}
}
