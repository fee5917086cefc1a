/*
 * Wraps a response entity so that reads return gzip-decompressed bytes instead of the raw wire
 * bytes.
 */
package com.amazon.ansel.fetch.tools.web.apache.apache40;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public final class GzipEntityWrapper extends HttpEntityWrapper
{
	public GzipEntityWrapper(HttpEntity wrapped)
	{
		super(wrapped);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.apache.http.entity.HttpEntityWrapper#getContent()
	 */
	@Override
    public final InputStream getContent() throws IOException 
    {
        // Wraps the underlying stream anew on each call; GZIPInputStream reads the gzip header at
        // construction, so non-gzip data throws IOException here.
        return new GZIPInputStream(wrappedEntity.getContent());
    }
	
	/*
	 * (non-Javadoc)
	 * @see org.apache.http.entity.HttpEntityWrapper#getContentLength()
	 */
	@Override
    public final long getContentLength() 
	{
        // Reported as unknown because the decompressed size differs from the compressed wire
        // length.
        return -1;
    }
}
