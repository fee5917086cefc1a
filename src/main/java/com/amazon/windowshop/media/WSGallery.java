/*
 * Shows a horizontally paged gallery of product images, with a panel of dots and thumbnails kept
 * in step with the page. The nested WSGalleryDelayImages owns the shared Bitmap array, fetches up
 * to 12 images on a lazily built 4-thread pool and reports to its listeners. setInitialImage must
 * come before setImagesFromProduct, because it creates that holder. Filled slots reach
 * onGalleryBitmapReceived, which updates the matching child view and thumbnail. onUpdateImages
 * builds one view per slot. Tapping an image opens the full-screen activity with the same holder,
 * and detaching shuts the pool and clears the bitmaps.
 */
package com.amazon.windowshop.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.rio.j2me.client.services.mShop.MultiImage;
import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.WSHorizontalContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class WSGallery extends WSHorizontalContainer implements View.OnClickListener, GalleryImageItemsListener {
    private static final String TAG = WSGallery.class.getSimpleName();
    private WSGalleryPanel mPanel;
    final Context mContext;
    private final List<WSGalleryListener> galleryListeners = new ArrayList<WSGalleryListener>();
    WSGalleryDelayImages mWSGalleryDelayImages;
    private PinchImageView mPinchImage; //the pinch image, hidden when the gallery is shown again
    /**
     * The OnScrollListener this gallery uses
     */
    private final OnScrollListener mOnScrollListener = new OnScrollListener() {
        // A finished scroll selects the dot with false, a page change selects it with true; both
        // assume setPanel ran first.
        public final void onViewScrollFinished(int currentPage) {
            WSGallery.this.mPanel.selectDot(currentPage, false);
        }

        public final void onPageChanged(int expectPage) {
            WSGallery.this.mPanel.selectDot(expectPage, true);
        }
    };

    public WSGallery(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    /**
     * Add a WSGalleryListener to a gallery.
     *
     * @param wsGalleryListener - Listener to add.
     */
    public final void addListener(WSGalleryListener wsGalleryListener) {
        galleryListeners.add(wsGalleryListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without a holder there is nothing to stop or clear, and the views are left in place.
        if (this.mWSGalleryDelayImages != null) {
            this.mWSGalleryDelayImages.closeExecutor();
            Bitmap[] images = this.mWSGalleryDelayImages.mImages;
            // The array is shared with the full-screen activity, so clearing it releases those
            // bitmap references there as well.
            for (int i = 0; i < images.length; i++) {
                images[i] = null;
            }
            this.removeAllViews();
        }
    }

    public void setPanel(WSGalleryPanel panel) {
        this.mPanel = panel;
        // The scroll listener is added on each call, so calling setPanel twice adds it twice.
        mListeners.add(mOnScrollListener);
    }

    public void setInitialImage(Bitmap bitmap) {
        // A one-slot holder; registering this gallery calls onUpdateImages at once, which already
        // adds a view for slot 0.
        this.mWSGalleryDelayImages = new WSGalleryDelayImages(1);
        this.mWSGalleryDelayImages.mImages[0] = bitmap;
        this.mWSGalleryDelayImages.addGalleryImageItemsListener(this);
        // Clearing and re-adding slot 0 leaves exactly one image view, whatever views existed
        // before.
        removeAllViews();
        addImageViewToTheGallery(bitmap, 0);
    }

    public void setImagesFromProduct(ProductController productController) {
        removeAllViews();

        Vector<MultiImage> multiImage = productController.multiImages;
        // Capped at 12 so the slot count matches the fetch loop, which stops after the twelfth
        // item.
        int size = Math.min(multiImage.size(), 12);
        this.mWSGalleryDelayImages.setMultiImages(size, multiImage);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == View.VISIBLE && mPanel != null) {
            // Re-syncs the dot with the current page when the gallery becomes visible again, e.g.
            // after returning from full screen.
            mPanel.selectDot(getCurrentPage(), false);
        }
    }

    private void addImageViewToTheGallery(Bitmap bitmap, int position) {
        // Views are only created for empty positions; an existing child keeps its bitmap here and
        // is updated later through onGalleryBitmapReceived.
        View child = getChildAt(position);

        if (child == null) {
            final ImageView imageView = new ImageView(mContext);

            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);

            imageView.setBackgroundColor(Color.WHITE);
            imageView.setImageBitmap(bitmap);
            // Inside the full-screen activity itself images are not clickable, so it does not
            // reopen itself.
            if (FullScreenGalleryActivity.class != this.mContext.getClass())
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FullScreenGalleryActivity.startActivity(mContext, getCurrentPage(), mWSGalleryDelayImages);
                        // Hidden while full screen shows; onClick makes it visible again.
                        setVisibility(View.INVISIBLE);
                    }
                });

            addView(imageView, position);

            for (WSGalleryListener listener : galleryListeners) {
                listener.onGalleryBitmapReceived(bitmap, imageView);
            }
        }
    }

    @Override
    public final void onGalleryBitmapReceived(Bitmap bitmap, int imageIndex) {
        // Child positions equal slot indexes because views are added in slot order. mPanel is used
        // directly, so setPanel must precede any arriving bitmap.
        ImageView imageView = (ImageView) getChildAt(imageIndex);

        imageView.setImageBitmap(bitmap);

        mPanel.setThumbnail(bitmap, imageIndex);
        for (WSGalleryListener listener : galleryListeners) {
            listener.onGalleryBitmapReceived(bitmap, imageView);
        }

    }

    @Override
    public final void onUpdateImages(WSGalleryDelayImages galleryImages) {
        mWSGalleryDelayImages = galleryImages;
        // Null slots still get a view, shown as a white blank until their fetch completes.
        final int size = Math.min(mWSGalleryDelayImages.mImages.length, 12);
        if (mPanel != null)
            mPanel.populateDots(size, this);
        for (int i = 0; i < size; i++) {
            Bitmap bitmap = mWSGalleryDelayImages.mImages[i];
            addImageViewToTheGallery(bitmap, i);
        }
    }

    public void setPinchImage(PinchImageView pinchImage) {
        this.mPinchImage = pinchImage;
    }


    public static final class WSGalleryDelayImages implements HttpFetcher.Subscriber {
        /**
         * Each listener is told about every new slot layout and every filled slot.
         */
        final ArrayList<GalleryImageItemsListener> listeners;
        private ThreadPoolExecutor executor;
        private BitmapFetcher mBitmapFetcher;
        Bitmap[] mImages;
        private List<MultiImage> mMultiImages;

        public WSGalleryDelayImages(int size) {
            this.mImages = new Bitmap[size];
            this.listeners = new ArrayList<GalleryImageItemsListener>();
        }

        public final void setMultiImages(int size, List<MultiImage> images) {
            mMultiImages = images;

            int galleryItemIndex = 0;
            //keep at least one slot, the first one holds the initial image
            size = (size == 0) ? 1 : size;
            Bitmap image = mImages[0];
            // The new array keeps only slot 0; other earlier bitmaps are dropped.
            mImages = new Bitmap[size];
            mImages[0] = image;
            ThreadPoolExecutor executor;

            Iterator<MultiImage> iterator = images.iterator();

            while (iterator.hasNext()) {
                MultiImage item = iterator.next();

                String imageUrl = item.getStandardUrl();

                // The index advances even when the URL is null, so slots stay aligned with items.
                // Example: three items with the second URL null fetch slots 0 and 2, and slot 1
                // stays null.
                galleryItemIndex++;
                executor = getExecutor();

                if (imageUrl != null) {
                    mBitmapFetcher = new BitmapFetcher(imageUrl,
                            400,
                            galleryItemIndex - 1, this);
                    mBitmapFetcher.fetch(executor);
                }
                if (galleryItemIndex == 12) {
                    break;
                }
            }
            // Listeners rebuild their views for the resized array before any fetch result arrives
            // on the main flow.
            this.onMultiImages();
        }

        public final void fetchHiresImages() {
            int galleryItemIndex = 0;
            // Uses the list from setMultiImages; without it nothing is fetched and listeners are
            // not notified.
            List<MultiImage> images = mMultiImages;
            if (mMultiImages == null)
                return;

            ThreadPoolExecutor executor;
            for (MultiImage item : images) {

                String imageUrl = item.getHiresUrl();

                galleryItemIndex++;
                executor = getExecutor();

                if (imageUrl != null) {
                    //only fetches if the image is smaller than the pinch size
                    Bitmap standardImage = mImages[galleryItemIndex - 1];
                    // Hi-res is requested only for an empty slot or one whose sides are both at
                    // most 400. Example: 400x300 is fetched at 800, 600x400 is skipped.
                    if (standardImage == null || (standardImage.getHeight() <= 400 && standardImage.getWidth() <= 400)) {
                        mBitmapFetcher = new BitmapFetcher(imageUrl,
                                Integer.valueOf(800),
                                Integer.valueOf(galleryItemIndex - 1), this, false);
                        mBitmapFetcher.fetch(executor);
                    }
                }
                if (galleryItemIndex == 12) {
                    break;
                }
            }
            // Listeners are notified again even if no fetch started; onUpdateImages then only adds
            // views that are missing.
            this.onMultiImages();
        }


        private void onMultiImages() {
            for (GalleryImageItemsListener listener : this.listeners) {
                listener.onUpdateImages(this);
            }
        }

        private void onImageChanged(int imageIndex) {
            for (GalleryImageItemsListener listener : listeners) {
                listener.onGalleryBitmapReceived(mImages[imageIndex], imageIndex);
            }
        }

        public final void addGalleryImageItemsListener(GalleryImageItemsListener galleryImageItemsListener) {
            listeners.add(galleryImageItemsListener);
            galleryImageItemsListener.onUpdateImages(this);
        }

        /**
         * Synchronized so two callers cannot build two pools; after closeExecutor the next call
         * builds a fresh one.
         */
        private synchronized ThreadPoolExecutor getExecutor() {
            if (executor == null) {
                this.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
            }
            return executor;
        }

        /**
         * Call this function when you will not need to use this class anymore.
         */
        protected final synchronized void closeExecutor() {
            // The pool is shut down and dropped; after that, getExecutor builds a new one.
            if (this.executor != null) {
                this.executor.shutdown();
                this.executor = null;
            }
        }

        @Override
        public final void onHttpResponseReceived(Object response, HttpFetcher.Params params) {
            Bitmap imageBitmap = (Bitmap) response;
            int imageIndex = (Integer) ((BitmapFetcher.BitmapFetcherParams) params).getTag();
            try {
                // Any exception while storing or notifying is swallowed, so a late result whose
                // index no longer fits the current array is dropped.
                mImages[imageIndex] = imageBitmap;
                onImageChanged(imageIndex);
            } catch (Exception ex) {
                // ignored
            }
        }

        @Override
        public final void onHttpRequestFailed(HttpFetcher.Params error) {
            Object imageIndexParamIndex = ((BitmapFetcher.BitmapFetcherParams) error).getTag();
            int imageIndex = (Integer) imageIndexParamIndex;
            try {
                // The placeholder is stored only in an empty slot, so a failed hi-res fetch keeps
                // the standard image already shown.
                if (mImages[imageIndex] == null) {
                    Resources resources = AndroidPlatform.getInstance().getApplicationContext().getResources();
                    mImages[imageIndex] = BitmapFactory.decodeResource(resources, R.drawable.noimage);
                    onImageChanged(imageIndex);
                }
            } catch (Exception ex) {
                // ignored
            }
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Dot views receive this gallery as click listener through populateDots; their Integer tag
        // is taken as the page index.
        if (tag instanceof Integer) {
            final Integer index = (Integer) tag;
            setCurrentPage(index);
            mPanel.selectDot(index, false);

            // Invisible means the full-screen view was opened from here; showing the gallery again
            // also hides the pinch image if one was set.
            if (this.getVisibility() == View.INVISIBLE) {
                this.setVisibility(View.VISIBLE);
                if (mPinchImage != null)
                    mPinchImage.setVisibility(View.INVISIBLE);
            }

        }
    }
}
