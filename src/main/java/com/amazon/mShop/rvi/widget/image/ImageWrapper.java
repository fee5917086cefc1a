/*
 * An ImageView that shows an ImageModel by trying several sources in order: a bitmap supplied by
 * the listener's cache, then inline Base64 data, then an asynchronous URL fetch through a
 * ResourceProvider, and finally a placeholder. Each URL fetch gets its own callback, and that
 * callback displays its result only while it is still the current request. A view that is reused
 * for another image therefore ignores late responses. Bitmaps that load successfully pass through
 * showBitmap, which records the shown request and notifies the listener.
 */
package com.amazon.mShop.rvi.widget.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.ImageView;

import com.amazon.ansel.fetch.AbstractResourceListener;
import com.amazon.ansel.fetch.ImageLoader;
import com.amazon.ansel.fetch.ImageRequest;
import com.amazon.ansel.fetch.LoaderContext;
import com.amazon.ansel.fetch.ResourceListener;
import com.amazon.ansel.fetch.ResourceProvider;
import com.amazon.mShop.rvi.widget.models.ImageModel;

import com.amazon.mShop.android.R;

public class ImageWrapper extends ImageView {

    /**
     * Consulted for a cached bitmap before any decoding or fetching, and told through imageLoaded
     * after each bitmap is shown.
     */
    private ImageLoadListener listener;
    /**
     * Callback of the most recent URL request. Each load resets it, so a callback from any earlier
     * request fails its identity check when it finally completes.
     */
    private ResourceListener<Bitmap> imageListener;
    private ImageRequest activeImageRequest;

    /**
     * Request whose bitmap is currently shown. It is null when the bitmap came from the cache or
     * from Base64 data, so a later load of the same URL fetches again.
     */
    private ImageRequest displayedImage;
    private String displayedDataImage;

    private ImageModel imageModel;

    public ImageWrapper(Context context) {
        super(context);
        init(context);
    }

    public ImageWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    }

    public void setListener( ImageLoadListener listener ) {
        this.listener = listener;
    }

    public void load(ImageModel image, ResourceProvider provider, int placeholderResId) {
        // Clearing the callback first means a fetch still pending from a previous load is ignored,
        // even when this call returns early through the null, cache or Base64 paths.
        imageModel = image;
        imageListener = null;
        if (image == null) {
            // A placeholder is applied only for a positive resource id. The two-argument overload
            // passes 0, which leaves the current content in place.
            if (placeholderResId > 0) {
                setImageResource(placeholderResId);
            }
            return;
        }
        if (listener != null) {
            Bitmap bitmap = listener.getImageFromCache(image);
            if (bitmap != null) {
                showBitmap(null, bitmap);
                return;
            }
        }
        if (!TextUtils.isEmpty(image.getImageBase64())) {

            if (displayedDataImage != null && displayedDataImage.equals(image.getImageBase64())) {
                return;
            }

            // Flag 0 is Base64.DEFAULT. If the bytes do not decode to an image, decodeByteArray
            // returns null and the code falls through to the URL path.
            byte[] decodedBytes = Base64.decode(image.getImageBase64(), 0);
            Bitmap rawBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            if (rawBitmap != null) {
                showBitmap(null, rawBitmap);
                return;
            }
        }
        if (!TextUtils.isEmpty(image.getImageUrl())) {

            final ImageRequest imageRequest = new ImageRequest(image.getImageUrl());

            // If an equal request is already displayed, the current bitmap is kept and nothing is
            // fetched.
            if (displayedImage != null && displayedImage.equals(imageRequest)) {
                return;
            }

            if (displayedImage != null) {
                // hideImage clears the old bitmap and both display markers before the placeholder
                // goes up.
                hideImage();
            }
            if (placeholderResId > 0) {
                setImageResource(placeholderResId);
            }

            activeImageRequest = imageRequest;

            imageListener = new AbstractResourceListener<Bitmap>() {
                @Override
                public void result(final Bitmap result) {
                    // only show the result of the latest request made by this view
                    if (imageListener == this &&
                            (imageRequest == activeImageRequest ||
                            (imageRequest != null && imageRequest.equals(activeImageRequest)))) {
                        // The check above guarantees that activeImageRequest equals this
                        // callback's request, so it is recorded as the displayed one.
                        showBitmap(activeImageRequest, result);
                    }
                }
            };

            if (provider == null) {
                // The provider built here is configured for weak resource listeners. The
                // imageListener field keeps a reference to the callback for as long as it is
                // current.
                provider = createResourceProvider();
            }
            provider.execute(new ImageLoader(provider.getContext(), imageListener, System.currentTimeMillis(), imageRequest));
            return;
        }
        // Reached only when the model has neither a decodable Base64 image nor a URL.
        if (placeholderResId > 0) {
            setImageResource(placeholderResId);
        }
    }

    public void load(ImageModel image, ResourceProvider provider) {
        load(image, provider, 0);
    }

    /**
     * Returns null if either resource lookup throws. getDimension yields pixels, and the int cast
     * truncates them, for example 120.7 becomes 120.
     */
    public static Point getImageDimension(Context context) {
        Point imageDimension = null;
        try {
            Resources resources = context.getResources();
            int width = (int) resources.getDimension(R.dimen.rvi_asin_image_width);
            int height = (int) resources.getDimension(R.dimen.rvi_asin_image_height);
            imageDimension = new Point(width, height);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return imageDimension;
    }

    private void showBitmap(ImageRequest request, Bitmap image) {
        if (image == null) {
            // A null bitmap, for example from a failed fetch, shows the noimage drawable and
            // leaves displayedImage and the listener untouched.
            setImageResource(R.drawable.noimage);
            return;
        }

        if (image.getConfig() == null) {
            // A bitmap without a known config is copied to an immutable ARGB_8888 bitmap, and that
            // copy is what gets displayed and passed to the listener.
            image = image.copy(Bitmap.Config.ARGB_8888, false);
        }
        setImageBitmap(image);
        displayedImage = request;
        if (listener != null) {
            listener.imageLoaded(imageModel, image);
        }
    }

    private void hideImage() {
        setImageDrawable(null);
        displayedImage = null;
        displayedDataImage = null;
    }

    private ResourceProvider createResourceProvider() {
        LoaderContext context = new LoaderContext.Builder(getContext())
                .setUseWeakResourceListeners(true)
                .build();
        return new ResourceProvider(context);
    }
}
