/*
 * Decodes a fetched response body into a Bitmap and wraps it as a cache value sized by its memory
 * footprint. The constructor passes the request's URI part to UriTask, and readResponse is the
 * decode step. The status code it receives is not consulted.
 */
package com.amazon.ansel.fetch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.amazon.ansel.fetch.cache.ResourceCacheValue;

import java.io.InputStream;

public final class ImageTask extends UriTask<Bitmap>
{
	/**
	 * Static, so at most one decode runs at a time across all ImageTask instances.
	 */
	private final static Object decodeLock = new Object();
	
	private final ImageRequest imageRequest;
	
	public ImageTask(LoaderContext context, Object resourceKey, long priority, ImageRequest imageRequest)
	{
		super(context, resourceKey, priority, imageRequest.uriRequest);
		this.imageRequest = imageRequest;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.amazon.ansel.fetch.UriTask#readResponse(int, java.io.InputStream)
	 */
	@Override
	public final ResourceCacheValue<Bitmap> readResponse(int statusCode, InputStream inputStream) throws LoaderException
	{
		final Bitmap bitmap;
		
		synchronized (decodeLock)
		{
			try
			{
				bitmap = BitmapFactory.decodeStream(inputStream);
			}
			catch (final OutOfMemoryError error)
			{
				// The OutOfMemoryError becomes a checked LoaderException instead of escaping as an
				// Error.
				throw new LoaderException(error);
			}
		}
		
		// Stays 0 when decodeStream returns null because the stream cannot be decoded.
		int byteCount = 0;
		
		if (bitmap != null)
		{
			// Uses the best size API the platform has, and the oldest fallback multiplies row
			// bytes by height, e.g. 400 × 300 = 120000.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				byteCount = bitmap.getAllocationByteCount();
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
			{
				byteCount = bitmap.getByteCount();
			}
			else
			{
				byteCount = bitmap.getRowBytes() * bitmap.getHeight();
			}
			
			if (imageRequest.bitmapDensity != 0)
			{
				bitmap.setDensity(imageRequest.bitmapDensity);
			}
		}
		
		// A null bitmap is still returned wrapped, with byteCount 0.
		return new ResourceCacheValue<Bitmap>(bitmap, byteCount, -1L);
	}
}
