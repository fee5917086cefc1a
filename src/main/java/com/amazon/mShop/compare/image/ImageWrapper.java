/*
 * Shows an image fetched asynchronously from a URL, with an optional placeholder while it loads.
 * loadFromUrl skips the request if that image is already shown. Otherwise it clears the current
 * image, records the new request as active, and hands an ImageLoader with a fresh listener to a
 * ResourceProvider. A result is used only if its listener is still the current one and its request
 * still matches the active request, so a late result from an earlier load is discarded. On
 * display, the shown request is recorded and an optional requester is told which URL loaded.
 */
package com.amazon.mShop.compare.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amazon.ansel.fetch.AbstractResourceListener;
import com.amazon.ansel.fetch.ImageLoader;
import com.amazon.ansel.fetch.ImageRequest;
import com.amazon.ansel.fetch.LoaderContext;
import com.amazon.ansel.fetch.ResourceListener;
import com.amazon.ansel.fetch.ResourceProvider;

import main.compare.R;

/**
 * Very simple image fetching UIWidget.
 * 
 */
public class ImageWrapper extends ImageView {

	/**
	 * Latest request passed to loadFromUrl; the listener drops results whose request does not
	 * equal it.
	 */
	private ImageRequest activeImageRequest;
	
	/**
	 * The image currently displayed.
	 */
	private ImageRequest displayedImage;

	private ResourceProvider resourceProvider;

	/**
	 * Replaced on every load, so a callback from an older listener fails the identity check in
	 * result and is ignored.
	 */
	private ResourceListener<Bitmap> imageListener;
	
	private ImageLoadRequester requester;
	
	public ImageWrapper(Context context) {
		super(context);
	}

	public ImageWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRequester(ImageLoadRequester requester){
		this.requester = requester;
	}
	
	public void loadFromUrl(final String url, ResourceProvider provider, int placeholderResId) {
		
		final ImageRequest imageRequest = new ImageRequest(url);
		
		// Don't reload an image that is already displayed; otherwise clear the old one first.
		if(displayedImage != null && displayedImage.equals(imageRequest)) {
			return;
		} else if(displayedImage != null) {
			hideImage();
		}
		
		// Zero, which the two-argument overload passes, or a negative id shows no placeholder.
		if(placeholderResId > 0) {
			setImageResource(placeholderResId);
		}
		
		this.activeImageRequest = imageRequest;
		
		this.imageListener = new AbstractResourceListener<Bitmap>() {

			@Override
			public void result(Bitmap bitmap) {
				if(ImageWrapper.this.imageListener != this) {
					return;
				}

				if (imageRequest != ImageWrapper.this.activeImageRequest && (imageRequest == null || !imageRequest.equals(ImageWrapper.this.activeImageRequest))) {
					return;
				}
				
				showImage(activeImageRequest, bitmap);
				if(requester != null){
					requester.imageLoaded(url);
				}
			}
		};
		
		// A null provider is replaced by a new one built on this view's context with weak resource
		// listeners.
		if(provider == null) {
			provider = createResourceProvider();
		}
		
		ImageLoader loader = new ImageLoader(provider.getContext(), this.imageListener, System.currentTimeMillis(), imageRequest);
		provider.execute(loader);
	}

	public void loadFromUrl(final String url, ResourceProvider provider) {
		loadFromUrl(url, provider, 0);
	}
		
	private void showImage(ImageRequest imageRequest, Bitmap bitmap) {

		// A missing bitmap shows the noimage drawable but leaves displayedImage unset, so loading
		// the same URL again is not skipped.
		if(bitmap == null) {
			setImageResource(R.drawable.noimage);
			return;
		}

		// A bitmap with no known config is copied to ARGB_8888 before it is set.
		if(bitmap.getConfig() == null)
		{
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}

		setImageBitmap(bitmap);

		this.displayedImage = imageRequest;	
	}
		
	private void hideImage() {
		setImageDrawable(null);
		this.displayedImage = null;
	}
	
	private ResourceProvider createResourceProvider() {
		final LoaderContext context = new LoaderContext.Builder(getContext()).setUseWeakResourceListeners(true).build();
		return new ResourceProvider(context);
	}
}
