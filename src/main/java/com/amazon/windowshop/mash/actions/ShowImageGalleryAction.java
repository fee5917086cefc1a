/*
 * Turns a JSON list of image URLs into gallery items and opens the full-screen gallery activity at
 * a chosen position. execute validates and unpacks the arguments, then calls perform. perform can
 * also be called directly with a plain array and no callback. It wraps each URL as a MultiImage
 * that carries only its high-resolution URL.
 */
package com.amazon.windowshop.mash.actions;

import android.app.Activity;
import android.util.Log;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.rio.j2me.client.services.mShop.MultiImage;
import com.amazon.windowshop.mash.Action;
import com.amazon.windowshop.mash.CallbackContext;
import com.amazon.windowshop.media.FullScreenGalleryActivity;
import com.amazon.windowshop.media.WSGallery;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This action shows images in gallery
 */
public class ShowImageGalleryAction extends Action {

	/**
	 * Constructor.
	 */
	public ShowImageGalleryAction(Activity activity) {
		super(activity, null);
	}

	/**
	 * Constructor.
	 */
	public ShowImageGalleryAction(Activity activity, AmazonWebView webView) {
		super(activity, webView);
	}

	@Override
	public void execute(final JSONObject arguments, CallbackContext callbackContext)
			throws JSONException {
		JSONArray imageUrls = arguments.getJSONArray("imageUrls");
		// An empty list fails at once, so the gallery is never opened with nothing to show.
		if (imageUrls.length() == 0) {
			callbackContext.fail("imageUrls is empty. Nothing to show.");
			return;
		}

		String[] images = new String[imageUrls.length()];
		for (int i = 0; i < imageUrls.length(); i++) {
			images[i] = imageUrls.getString(i);
		}

		// startIndex defaults to 0. A value that getInt cannot read as an int is logged and
		// ignored, so ["a","b"] with startIndex "x" still opens at 0.
		int startIndex = 0;
		try {
			if (arguments.has("startIndex")) {
				startIndex = arguments.getInt("startIndex");
			}
		} catch (JSONException e) {
			Log.w("ShowImageGalleryAction", "startIndex is not int", e);
		}

		perform(images, startIndex);
		callbackContext.success();
	}

	public void perform(final String[] imageUrls, final int startIndex) {
		Vector<MultiImage> images = new Vector<MultiImage>();
		for (String imageUrl : imageUrls) {
			MultiImage image = new MultiImage();
			image.setHiresUrl(imageUrl);
			images.add(image);
		}

		WSGallery.WSGalleryDelayImages wsGalleryImages =
				new WSGallery.WSGalleryDelayImages(images.size());
		wsGalleryImages.setMultiImages(images.size(), images);

		FullScreenGalleryActivity.startActivity(mActivity, startIndex, wsGalleryImages);
	}

}
