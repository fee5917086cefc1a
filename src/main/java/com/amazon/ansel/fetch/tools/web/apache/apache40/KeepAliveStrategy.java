/*
 * Reads the timeout element of the Keep-Alive response header, which is in seconds, and returns it
 * in milliseconds. If the header is absent, has no timeout or its value is unparsable, the
 * configured default is returned.
 */
package com.amazon.ansel.fetch.tools.web.apache.apache40;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.conn.ConnectionKeepAliveStrategy;

/**
 * Keeps a pooled connection alive as long as the server's Keep-Alive timeout says, else for the
 * given default.
 */
final class KeepAliveStrategy implements ConnectionKeepAliveStrategy
{
	private final long defaultDurationMillis;
	
	KeepAliveStrategy(long defaultDurationMillis)
	{
		this.defaultDurationMillis = defaultDurationMillis;
	}

	/*
	 * (non-Javadoc)
	 * @see org.apache.http.conn.ConnectionKeepAliveStrategy#getKeepAliveDuration(org.apache.http.HttpResponse, org.apache.http.protocol.HttpContext)
	 */
	@Override
	public final long getKeepAliveDuration(HttpResponse response, HttpContext context)
	{
		HeaderElementIterator iterator = new BasicHeaderElementIterator(response.headerIterator(HTTP.CONN_KEEP_ALIVE));
		
		while (iterator.hasNext())
		{
			HeaderElement element = iterator.nextElement();
			
			// Only the timeout element counts; for "Keep-Alive: timeout=5, max=100" this returns 5
			// * 1000 = 5000 ms.
			if ("timeout".equalsIgnoreCase(element.getName()) && element.getValue() != null)
			{
				try
				{
					return Long.parseLong(element.getValue()) * 1000L;
				}
				catch (NumberFormatException e)
				{
					// An unparsable timeout ends the scan, so the default is returned without
					// checking later elements.
					break;
				}
			}
		}
		
		return defaultDurationMillis;
	}
}
