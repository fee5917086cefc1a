package com.amazon.windowshop.fling.cache;

import java.io.File;

/**
 * Provides the ability to download images and retrieve them once downloaded.
 */
public interface ImageDownloader {
    /**
     * Callback interface for when an image is downloaded.
     */
	public static interface Callback{
	    /**
	     * Called whenever an image has successfully downloaded.
	     * 
	     * @param urlStr The url of the image that was downloaded.
	     * @param file The image file.
	     */
		public void onImageDownloaded(String urlStr, File file);
	}

	/**
	 * Downloads an image. Does not download the image if it already exists.  
	 * 
	 * @param urlStr The url of the image.
	 * @param callback The callback to be informed that an image was downloaded. 
	 */
	public void downloadImage(String urlStr, Callback callback);
	
	/**
	 *
	 * @param urlStr The url of the image
	 * @return The path of the image file.  Returns null if image is not downloaded.
	 */
	public String getAbsoluteImagePath(String urlStr);
	
}
