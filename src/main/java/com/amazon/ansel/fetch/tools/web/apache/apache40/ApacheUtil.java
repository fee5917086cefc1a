package com.amazon.ansel.fetch.tools.web.apache.apache40;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Interceptors that ask for gzip content and unpack it.
 */
final class ApacheUtil
{
	private static final String ACCEPT_ENCODING = "Accept-Encoding";
	private static final String GZIP = "gzip";
	
	private ApacheUtil()
	{
	}
	
	/**
	 * Adds "Accept-Encoding: gzip" to requests that have no Accept-Encoding header, when acceptGzip
	 * is set.
	 */
	static HttpRequestInterceptor getHttpRequestAcceptEncoding(final boolean acceptGzip)
	{
		return new HttpRequestInterceptor()
		{
			@Override
			public void process(HttpRequest request, HttpContext context)
			{
				if (acceptGzip && !request.containsHeader(ACCEPT_ENCODING))
				{
					request.addHeader(ACCEPT_ENCODING, GZIP);
				}
			}
		};
	}
	
	/**
	 * Replaces a gzip-encoded response entity with its decompressed content.
	 */
	static HttpResponseInterceptor getHttpResponseContentEncoding()
	{
		return new HttpResponseInterceptor()
		{
			@Override
			public void process(HttpResponse response, HttpContext context)
			{
				HttpEntity entity = response.getEntity();
				Header encoding = entity != null ? entity.getContentEncoding() : null;
				
				if (encoding != null)
				{
					for (HeaderElement element : encoding.getElements())
					{
						if (GZIP.equalsIgnoreCase(element.getName()))
						{
							response.setEntity(new GzipEntityWrapper(entity));
							return;
						}
					}
				}
			}
		};
	}
}
