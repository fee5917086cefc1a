/*
 * Shows a product's images as a Gallery of large images plus a row of tappable thumbnails, and
 * uses a placeholder bitmap when an image is missing or cannot be decoded. After inflation the
 * view finds its two child views and applies the current orientation. Once the push completes, it
 * builds an ImagesController that feeds the inner adapter and starts the image request. Each image
 * that arrives appends a thumbnail, and the gallery decodes large versions on demand from the same
 * controller. setProductController must be called before onPushViewCompleted or getTitle, since
 * both read the controller.
 */
package com.amazon.mShop.android.details;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.DelayedInitView;
import com.amazon.mShop.ObjectSubscriberAdapter;
import com.amazon.mShop.android.R;
import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.item.ImagesController;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.util.Util;

/**
 * Displays the product's images if any or a placeholder if none is available.
 */
public class ProductImagesView extends LinearLayout implements DelayedInitView, TitleProvider,  AdapterView.OnItemSelectedListener, AmazonActivity.OnConfigurationChangedListener {

	/**
	 * how many thumbail images we request
	 */
	private static final int MAX_IMAGE_COUNT = 7;

	private final AmazonActivity amazonActivity;

	private ViewGroup thumbnails;

	private Gallery bigImagesView;

	private ImagesController imagesController;

	private ProductController productController;

	/**
	 * Base constructor. Called when inflated via XML
	 * @param context The context we are running in
	 * @param attrs The attributes we loaded from XML
	 */
	public ProductImagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast means this view can only be inflated inside an AmazonActivity; any other
		// context throws ClassCastException.
		amazonActivity = (AmazonActivity) context;
	}

	/**
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bigImagesView = (Gallery) findViewById(R.id.images);
		thumbnails = (ViewGroup)findViewById(R.id.product_images_group);
		// Applies the current orientation right away, because the listener registered on attach
		// only reports later changes; thumbnails must be looked up first for this call to work.
		handleConfigurationChanged(amazonActivity.getResources().getConfiguration());
	}

	public void setProductController(ProductController productController) {
		this.productController = productController;
	}

	/**
	 * @see com.amazon.mShop.DelayedInitView#onPushViewCompleted()
	 */
	public void onPushViewCompleted() {
		ImageAdapter adapter = new ImageAdapter(amazonActivity);
		// Uses the smaller side of this view minus the spacing dimension: a 480x320 view with 10px
		// spacing gives 310. Width and height are only meaningful after layout, so this runs after
		// the push rather than in the constructor.
		int maxImageDimension = Math.min(getWidth(),getHeight())
			- getResources().getDimensionPixelSize(R.dimen.product_images_spacing);

		// The large encoded image is preferred as the first image, and the thumbnail is the
		// fallback when it is null or empty.
		byte[] firstImage = productController.getEncodedLargeImage();
        if(firstImage == null || firstImage.length == 0) {
            firstImage = productController.getThumbnail();
        }

		imagesController = new ImagesController(productController.getBasicProduct(),
				firstImage, adapter, maxImageDimension, MAX_IMAGE_COUNT);
		bigImagesView.setAdapter(adapter);
		bigImagesView.setOnItemSelectedListener(this);
		// Started last, so the adapter and selection listener are already attached to the gallery
		// when images come in.
		imagesController.startImagesRequest();
	}

	/**
	 * @see android.view.View#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the registration in onAttachedToWindow so the activity stops notifying this
		// view once it leaves the window.
		amazonActivity.unregisterConfigChangedListener(this);
	}

	/**
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		amazonActivity.registerConfigChangedListener(this);
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only moves the gallery when its selection differs, so an event that already matches
		// causes no extra animated setSelection.
		if(bigImagesView.getSelectedItemPosition() != position){
			bigImagesView.setSelection(position, true);
		}
		// The marker is one-based: position 0 logs dp_img_1.
		String logMessage = String.format("dp_img_%1$d", new Object[] {position + 1});
		RefMarkerObserver.logRefMarker(logMessage);
	}
	public void onNothingSelected(AdapterView<?> parent) {
		//do nothing
	}

	public void handleConfigurationChanged(Configuration newConfig) {
		// Landscape hides the thumbnails with GONE, so they take no space; every other orientation
		// value shows them.
		if(Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation){
			thumbnails.setVisibility(View.GONE);
		} else {
			thumbnails.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @see com.amazon.mShop.android.TitleProvider#getTitle()
	 */
	public String getTitle() {
		String title = productController.getTitle();
		// Falls back to the generic product details string when Util.isEmpty reports the
		// controller's title as empty.
		if(Util.isEmpty(title)) {
			title = getResources().getString(R.string.product_details);
		}
		return title;
	}

	/**
	 * The product images adapter class
	 */
	private class ImageAdapter extends ObjectSubscriberAdapter {
		/**
		 * Base constructor.
		 * @param c
		 */
		public ImageAdapter(AmazonActivity c) {
			super(c);
		}

		@Override
		public int getCount() {
			// The count comes from the controller rather than from adapter storage, so the gallery
			// grows as images are received.
			return imagesController.getRecievedImageCount();
		}

		@Override
		public void onObjectReceived(Object object, int index) {
			super.onObjectReceived(object, index);
			// Each received object appends one thumbnail, so the row follows arrival order, while
			// the tag set during decoding carries the actual position.
			addThumbail(object, index);
		}

		/**
		 * Adds a thumbnail view for the specified object
		 * @param object the object
		 * @param position the position
		 */
		private void addThumbail(Object object, int position) {
			ImageView img = new ImageView(getContext());
			img.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			setBitmapForImageView(thumbnails, position, img);
			img.setBackgroundResource(R.color.product_detail_gallery_image_selector);
			img.setFocusable(true);
			img.setClickable(true);
			img.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Object tag = v.getTag();
                    // The tag is null when decoding ran out of memory, so such a thumbnail ignores
                    // clicks.
                    if (tag instanceof Integer) {
                        Integer thumbnailPosition = (Integer)tag;
                        if (bigImagesView.getSelectedItemPosition() != thumbnailPosition.intValue()) {
                            bigImagesView.setSelection(thumbnailPosition.intValue(), true);
                        }
                    }
                }
            });

			thumbnails.addView(img);
		}

		/**
		 * Decode the image in the view specified by parent and indicated by position
		 * @param parent
		 * @param position
		 * @param img The imageview to change
		 */
		private void setBitmapForImageView(View parent, int position, ImageView img) {
			//if we have no imageview caller is probably hosed anyway
			if(img != null && parent != null){
				Bitmap bitmap;
				BitmapFactory.Options options = UIUtils.getBitmapFactoryOptions();
				if(parent ==  thumbnails) {
					// Thumbnails decode at 1/8 size in each dimension, so an 800x600 image becomes
					// 100x75. The gallery passes null to decodeByteArray and decodes at full size,
					// but the placeholder decode still uses these options.
					options.inSampleSize = 8;
				}

				byte[] encodedImage = (byte[]) imagesController.imageAt(position);

                // Only position 0 falls back to the product's own large image and then its
                // thumbnail, matching the first image handed to the controller.
                if((encodedImage == null || encodedImage.length == 0) &&
                        0 == position){

                    encodedImage = productController.getEncodedLargeImage();
                    if(encodedImage == null || encodedImage.length == 0) {
                        encodedImage = productController.getThumbnail();
                    }
                }

				try {
					bitmap = null;
					if(encodedImage != null && encodedImage.length != 0){
					    bitmap = BitmapFactory.decodeByteArray(encodedImage, 0, encodedImage.length, ((parent == thumbnails) ? options : null));
					}
					// Covers both missing bytes and bytes that BitmapFactory returned null for.
					if(bitmap == null){
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.noimage, options);
					}
					img.setImageBitmap(bitmap);
					img.setTag(Integer.valueOf(position));
					if(parent == thumbnails) {
						int thumbnailMargin = getResources().getDimensionPixelSize(R.dimen.padding_smallest);
						// Centers the bitmap in a square box. With a 4px margin, a 100x75 bitmap
						// gets 4px of left and right padding and 4+12=16px top and bottom, because
						// the integer 25/2 is 12.
						int maxDimension = Math.max(bitmap.getHeight(), bitmap.getWidth());
						int paddingLeftRight = thumbnailMargin + (maxDimension - bitmap.getWidth()) / 2;
						int paddingTopBottom = thumbnailMargin + (maxDimension - bitmap.getHeight()) / 2;
						img.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
					}
				} catch (OutOfMemoryError e) {
					Log.e("Amazon", "could not decode image: " + e);
					img.setImageResource(R.drawable.noimage);
					// Clearing the tag stops getView from treating this view as already filled for
					// any position, and makes thumbnail clicks ignore it.
					img.setTag(null);
				}
			}
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView img;
			//if we got a view, see if we can reuse it
			if(convertView instanceof ImageView){
				img = (ImageView) convertView;
				//if it has the right tag, then we can just return it
				if(Integer.valueOf(position).equals(img.getTag())) {
					return img;
				}
			} else {
				img = new ImageView(getContext());
				img.setAdjustViewBounds(true);
				img.setFocusable(false);
				img.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
			}

			//send the update of the view from here as we want to force refresh on errors et al
			setBitmapForImageView(bigImagesView, position, img);

			return img;
		}

	}

}
