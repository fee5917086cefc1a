/*
 * Shows a card's image. load looks for a cached bitmap from the delegate, then from the
 * BitmapCache by the url's image id, and otherwise fetches the url through a ResourceProvider.
 * Each load replaces the listener, and a result counts only while its listener and request are
 * still the latest, so answers to earlier loads are dropped. The delegate is told when a fetch
 * starts, ends and fails.
 */
package com.amazon.mShop.cardselection.impl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amazon.ansel.fetch.AbstractResourceListener;
import com.amazon.ansel.fetch.ImageLoader;
import com.amazon.ansel.fetch.ImageRequest;
import com.amazon.ansel.fetch.LoaderContext;
import com.amazon.ansel.fetch.LoaderException;
import com.amazon.ansel.fetch.ResourceListener;
import com.amazon.ansel.fetch.ResourceProvider;
import com.amazon.mShop.cardselection.api.models.ImageModel;
import com.amazon.mShop.cardsselection.impl.image.BitmapCache;
import com.amazon.mShop.util.ImageUtil;

/**
 * ImageView of a card: shows the card's image from the delegate's cache, else from the bitmap
 * cache, else fetches it from its url and tells the delegate how the load went.
 */
public class ImageWrapper extends ImageView {

    private ImageDelegate imageDelegate;
    private BitmapCache bitmapCache;
    private ResourceListener<Bitmap> imageListener;
    /**
     * The request of the latest fetch; results for any other request are ignored.
     */
    private ImageRequest activeImageRequest;
    /**
     * The fetched request now on screen; null while showing nothing or a cached bitmap.
     */
    private ImageRequest displayedImage;

    public ImageWrapper(final Context context) {
        super(context);
    }

    public ImageWrapper(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageDelegate(final ImageDelegate imageDelegate) {
        this.imageDelegate = imageDelegate;
    }

    public void setBitmapCache(final BitmapCache bitmapCache) {
        this.bitmapCache = bitmapCache;
    }

    public void load(final ImageModel image, ResourceProvider provider) {
        // Cleared first so that the listener of an earlier fetch stops counting, even when this
        // load returns early below.
        imageListener = null;
        if (image == null || TextUtils.isEmpty(image.getImageUrl())) {
            hideImage();
            return;
        }
        final Bitmap cached = getCachedBitmap(image);
        if (cached != null) {
            setImageBitmap(cached);
            // A cached bitmap comes from no request, so no later load is skipped because of it.
            displayedImage = null;
            return;
        }

        final ImageRequest imageRequest = new ImageRequest(image.getImageUrl());
        // An equal request already on screen is not fetched again.
        if (displayedImage != null && displayedImage.equals(imageRequest)) {
            return;
        }
        // The old image is cleared while the new one is fetched.
        hideImage();
        activeImageRequest = imageRequest;
        if (imageDelegate != null) {
            imageDelegate.imageLoading(image);
        }

        // Replaced on every load, so a late answer to an earlier request is dropped.
        imageListener = new AbstractResourceListener<Bitmap>() {
            @Override
            public void result(final Bitmap result) {
                if (imageListener != this || !imageRequest.equals(activeImageRequest)) {
                    return;
                }
                // A null bitmap is reported as a failure, not shown.
                if (result == null) {
                    failed(image);
                    return;
                }
                setImageBitmap(result);
                displayedImage = imageRequest;
                if (imageDelegate != null) {
                    imageDelegate.imageLoaded(image, result);
                }
            }

            @Override
            public void failure(final LoaderException exception) {
                // Only the current listener reports a failure; failures of replaced loads are
                // ignored.
                if (imageListener == this) {
                    failed(image);
                }
            }
        };

        if (provider == null) {
            // Without a provider, a new one is built for this load; with weak listeners set, the
            // imageListener field is what keeps the current listener referenced.
            provider = new ResourceProvider(new LoaderContext.Builder(getContext())
                    .setUseWeakResourceListeners(true).build());
        }
        provider.execute(new ImageLoader(provider.getContext(), imageListener, System.currentTimeMillis(), imageRequest));
    }

    public void hideImage() {
        setImageDrawable(null);
        displayedImage = null;
    }

    private void failed(final ImageModel image) {
        if (imageDelegate != null) {
            imageDelegate.imageFailedToLoad(image);
        }
    }

    private Bitmap getCachedBitmap(final ImageModel image) {
        if (imageDelegate != null) {
            final Bitmap bitmap = imageDelegate.getCachedImage(image);
            if (bitmap != null) {
                return bitmap;
            }
        }
        // With no image id or no cache set there is no cached bitmap, and load fetches the url.
        final String id = ImageUtil.getImageId(image.getImageUrl());
        return bitmapCache != null && id != null ? bitmapCache.getBitmapFromCache(id) : null;
    }
}
