/*
 * Binds one request to a shared client. getResponse executes the request synchronously on the
 * calling thread and wraps the raw response, and each call executes the request again.
 */
package com.amazon.ansel.fetch.tools.web.apache.apache40;

import com.amazon.ansel.fetch.tools.web.WebConnection;
import com.amazon.ansel.fetch.tools.web.WebResponse;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

public final class ApacheWebConnection implements WebConnection
{
	private final HttpClient client;
	private final HttpRequestBase request;
	
	public ApacheWebConnection(HttpClient client, HttpRequestBase request)
	{
		this.client = client;
		this.request = request;
	}

	/*
	 * (non-Javadoc)
	 * @see com.amazon.ansel.fetch.tools.web.WebConnection#getResponse()
	 */
	@Override
	public final WebResponse getResponse() throws IOException
	{
		return new ApacheWebResponse(client.execute(request));
	}
}
