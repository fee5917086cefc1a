package com.amazon.ansel.fetch;

import android.graphics.Bitmap;

/**
 * A request for one image and the listener that receives it; run it with
 * {@link ResourceProvider#execute(ImageLoader)}.
 */
public final class ImageLoader
{
	private static final String OPERATION = "image";
	
	final ImageTask task;
	final ResourceListener<Bitmap> listener;
	
	/**
	 * @param priority loads with a higher priority start first
	 */
	public ImageLoader(LoaderContext context, ResourceListener<Bitmap> listener, long priority, ImageRequest imageRequest)
	{
		this.task = new ImageTask(context, new ResourceKey(OPERATION, imageRequest), priority, imageRequest);
		this.listener = listener;
	}
}
