/*
 * Request with an arbitrary method name that may carry a body; URI.create throws
 * IllegalArgumentException on a malformed URL.
 */
package com.amazon.ansel.fetch.tools.web.apache.apache40;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public final class CustomHttpMethod extends HttpEntityEnclosingRequestBase
{
	private final String method;
	
	public CustomHttpMethod(String method, String url)
	{
		this.method = method;
		setURI(URI.create(url));
	}

	/*
	 * (non-Javadoc)
	 * @see org.apache.http.client.methods.HttpRequestBase#getMethod()
	 */
	@Override
	public final String getMethod()
	{
		return method;
	}
}
