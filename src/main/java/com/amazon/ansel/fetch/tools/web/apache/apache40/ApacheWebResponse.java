/*
 * Adapts an Apache HttpResponse to WebResponse, reporting -1 as the status when there is no status
 * line and null content when there is no entity.
 */
package com.amazon.ansel.fetch.tools.web.apache.apache40;

import com.amazon.ansel.fetch.tools.web.WebResponse;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

public final class ApacheWebResponse implements WebResponse
{
	private final HttpResponse response;
	
	ApacheWebResponse(HttpResponse response)
	{
		this.response = response;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.amazon.ansel.fetch.tools.web.WebResponse#getStatusCode()
	 */
	@Override
	public final int getStatusCode()
	{
		return response.getStatusLine() != null ? response.getStatusLine().getStatusCode() : -1;
	}

	/*
	 * (non-Javadoc)
	 * @see com.amazon.ansel.fetch.tools.web.WebResponse#getContent()
	 */
	@Override
	public final InputStream getContent() throws IOException
	{
		// The caller owns this stream and must consume or close it so the pooled connection is
		// released.
		return response.getEntity() != null ? response.getEntity().getContent() : null;
	}
}
