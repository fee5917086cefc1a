package com.amazon.mShop.fling.util;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class MediaCentralUtils helps handle actions specific to MediaCentral.
 */
public class MediaCentralUtils
{

	/** The Constant SIZE_PARAMS_REGEX. */
	private static final String SIZE_PARAMS_REGEX = "_(SS|SL|AC)[0-9]{1,3}_";

	/** The Constant SIZE_PARAM_STRING. */
	private static final String SIZE_PARAM_STRING = "_SS%d_";

	/**
	 * Gets the image url by device compatibility.
	 * 
	 * @param imageURL
	 *            the image url
	 * @param squareWidth
	 *            the square width
	 * @return the image url by device
	 */
	public String getImageUrlByDevice(final String imageURL, final int squareWidth)
	{
		// Null or blank URLs are returned unchanged.
		String resultImageUrl = imageURL;
		if (StringUtils.isBlank(imageURL) == false)
		{
			// Replaces every size token. "_SL500_" with squareWidth 300 becomes "_SS300_".
			resultImageUrl = imageURL.replaceAll(SIZE_PARAMS_REGEX, String.format(SIZE_PARAM_STRING, squareWidth));
		}
		return resultImageUrl;
	}
}
