/*
 * Shows a set of hi-res product images full screen in a swipeable gallery, and hands zooming by
 * pinch or double tap to a separate pinch image view. Callers go through the static start methods,
 * which pass the image source in a static field rather than in the intent. onCreate takes that
 * source, clears the field, and finishes at once if none is there. A static open flag ignores
 * further launches until the running instance pauses. When an ASIN extra is present, each loaded
 * bitmap gets a touch handler tied to the fling fragment, and Back returns the current page to the
 * caller.
 */
package com.amazon.windowshop.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.util.UIUtils;
import com.amazon.rio.j2me.client.services.mShop.MultiImage;
import com.amazon.windowshop.R;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.FlingIntegration;
import com.amazon.windowshop.media.WSGallery.WSGalleryDelayImages;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.util.WSUIUtils;

import java.util.ArrayList;
import java.util.List;

public class FullScreenGalleryActivity extends BaseActivity {
    /**
     * Set when a launch starts and cleared in onPause; while it is true, startActivity does
     * nothing, so a second launch before the first instance pauses is ignored.
     */
    private static boolean sActivityAlreadyOpen = false;

    private static String KEY_ASIN = "asin";

    private ScaleGestureDetector mScaleDetector;

    private GestureDetector mGestureDetector;

    private PinchImageView mPinchImage;

    private WSGallery mGallery;

    // This class is used to fix the pinch and zoom behavior in full screen
    // gallery

    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // Every event goes to both detectors, but the gallery view only sees the event itself
            // while the pinch view is hidden, so once zoom has taken over the gallery stops
            // paging; true is returned so the event is always consumed here.
            mScaleDetector.onTouchEvent(event);
            mGestureDetector.onTouchEvent(event);
            if (mPinchImage.getVisibility() == View.INVISIBLE) {
                v.onTouchEvent(event);
            }
            return true;
        }

    };

    private WSGalleryDelayImages mWSGalleryDelayImages;

    /**
     * Carries the image source from startActivity to the new instance's onCreate, which moves it
     * into mWSGalleryDelayImages and nulls this field so the static stops holding it.
     */
    private static WSGalleryDelayImages sWSGalleryDelayImages;

    /**
     * Starts the fullscreen gallery activity with images from the given URLs
     *
     * @param activity
     * @param imageUrls
     * @param startIndex
     */
    public static void startFullScreenGalleryActivity(final Activity activity, final String[] imageUrls, final int startIndex) {
        // Each URL becomes a MultiImage with only its hi-res URL set; an empty array gives an
        // empty source, and startIndex is passed through unchanged as the starting page.
        List<MultiImage> multiImages = new ArrayList<MultiImage>();
        for (String imgUrl : imageUrls) {
            MultiImage multiImage = new MultiImage();
            multiImage.setHiresUrl(imgUrl);
            multiImages.add(multiImage);
        }

        WSGalleryDelayImages wsGallery = new WSGalleryDelayImages(multiImages.size());
        wsGallery.setMultiImages(multiImages.size(), multiImages);
        startActivity(activity, startIndex, wsGallery);
    }

    /**
     * Launches the Activity
     *
     * @param context
     * @param position
     * @param wsGalleryDelayImages
     */
    public static void startActivity(final Context context, final int position, final WSGalleryDelayImages wsGalleryDelayImages) {
        // context must be an Activity, since it is cast both to read its intent and to start the
        // gallery.
        if (!sActivityAlreadyOpen && wsGalleryDelayImages != null) {
            sActivityAlreadyOpen = true;
            Intent intent = new Intent(context, FullScreenGalleryActivity.class);
            sWSGalleryDelayImages = wsGalleryDelayImages;
            intent.putExtra("GalleryPosition", position);

            // Retain any intent params that need to be propagated
            final Intent oldIntent = ((Activity) context).getIntent();
            // Carrying the ASIN forward is what lets onCreate attach fling handling to the images.
            if (oldIntent.hasExtra(KEY_ASIN)) {
                intent.putExtra(KEY_ASIN, oldIntent.getStringExtra(KEY_ASIN));
            }

            WSAppUtils.modifyIntentForPopup(oldIntent, intent);

            ((Activity) context).startActivity(intent);
        }
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        WSUIUtils.adjustStatusBarInOnCreate(this);
        // Popup mode uses the popup container and binds popup actions; otherwise the full-screen
        // container with the flingable gallery layout is used.
        if (isPopup()) {
            View contentView = UIUtils.constructContentView(this, R.layout.popup_activity_container, R.layout.fullscreen_gallery);
            setContentView(contentView);
            bindPopupActions();
        } else {
            setContentView(UIUtils.constructContentView(this, R.layout.fullscreen_activity_container, R.layout.flingable_fullscreen_gallery));
        }

        Intent intent = getIntent();
        int position = intent.getIntExtra("GalleryPosition", 0);
        mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        mGestureDetector = new GestureDetector(this, new GestureListener());
        mGallery = (WSGallery) findViewById(R.id.ws_fullscreen_gallery);

        // Hook up fling touch handling on each received gallery image
        if (intent.hasExtra(KEY_ASIN)) {
            final String asin = intent.getStringExtra(KEY_ASIN);
            final Context activity = this;
            WSGalleryListener listener = new WSGalleryListener() {
                @Override
                public void onGalleryBitmapReceived(final Bitmap bmp, final ImageView imageView) {
                    // The fling fragment is looked up each time a bitmap arrives; when none is
                    // found, that image simply gets no double-tap fling handler.
                    FlingFragment fling = (FlingFragment) ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fling_fragment);
                    if (fling != null) {
                        imageView.setOnTouchListener(new FlingIntegration.DoubleTapIntegration(bmp, fling, asin));
                    }
                }
            };
            mGallery.addListener(listener);
        }

        WSGalleryPanel gPanel = (WSGalleryPanel) findViewById(R.id.ws_fullscreen_gallery_panel);
        gPanel.attachTo(mGallery);
        mGallery.setOnTouchListener(onTouchListener);

        ImageButton closeBtn = (ImageButton) findViewById(R.id.fullscreen_gallery_close_btn);
        // In popup mode the image close button is hidden and the other close button's text is
        // blanked.
        if (isPopup()) {
            closeBtn.setVisibility(View.INVISIBLE);
            ((Button)findViewById(R.id.close_btn)).setText("");
        } else {
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    finish();
                }
            });
        }

        // Take ownership of the handed-over source and clear the static; if no launch supplied
        // one, the activity closes before wiring anything that depends on it.
        mWSGalleryDelayImages = sWSGalleryDelayImages;
        sWSGalleryDelayImages = null;
        if (mWSGalleryDelayImages == null) {
            finish();
            return;
        }
        // The gallery is registered as a listener and the pinch view linked before
        // fetchHiresImages runs last, so it is ready to receive the images the fetch delivers.
        mWSGalleryDelayImages.addGalleryImageItemsListener(mGallery);
        mGallery.setCurrentPage(position);
        mPinchImage = (PinchImageView) findViewById(R.id.ws_pinch_image);
        mPinchImage.setGallery(mGallery);
        // Gallery and pinch view hold references to each other, so either can refer back to the
        // other when switching between paging and zoom.
        mGallery.setPinchImage(mPinchImage);

        mWSGalleryDelayImages.fetchHiresImages();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WSUIUtils.adjustStatusBar(getWindow(), newConfig);
    }

    /**
     * Intercepts the "Back" button and returns an Intent indicating which
     * picture is the Current Page
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean handled = true;

        // Back stores the page currently shown under GalleryPosition, the same key used to open
        // the gallery, so the caller can resume at that image.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WSGallery gallery = (WSGallery) findViewById(R.id.ws_fullscreen_gallery);
            Bundle bundle = new Bundle();
            bundle.putInt("GalleryPosition", gallery.getCurrentPage());
            final Intent mIntent = new Intent();
            mIntent.putExtras(bundle);
            this.setResult(RESULT_OK, mIntent);
            finish();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here rather than in onDestroy allows a new launch as soon as this
        // instance leaves the foreground.
        sActivityAlreadyOpen = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWSGalleryDelayImages != null) {
            WSGallery gallery = (WSGallery) findViewById(R.id.ws_fullscreen_gallery);
            // Detaches the gallery from the source's listener list so the source no longer refers
            // to this activity's view.
            mWSGalleryDelayImages.listeners.remove(gallery);
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false turns off the search key on this screen.
        return false;
    }

    @Override
    protected void onAmazonFullShoppingButtonClicked(View v) {
        Intent shopIntent = getIntent();
        // The display-mode extra is removed before the intent is turned into a detail-page intent;
        // a null result means nothing is started.
        shopIntent.removeExtra("com.amazon.windowshop.displayMode");
        shopIntent = DetailsActivity.processDetailPageIntent(this, shopIntent);
        if (shopIntent != null) {
            startActivity(shopIntent);
        }
    }

    // Listeners

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(final ScaleGestureDetector detector) {
            // Only a zoom-in (a scale factor above 1.0, such as 1.2) swaps the gallery for the
            // pinch view and scales it; a pinch-out returns false and leaves the views as they
            // are.
            if (detector.getScaleFactor() > 1.0f) {
                if (mGallery.getVisibility() == View.VISIBLE) {
                    mGallery.setVisibility(View.INVISIBLE);
                    mPinchImage.setVisibility(View.VISIBLE);
                }
                mPinchImage.updateScale(detector);
                return true;
            }
            return false;
        }
    }

    private final class GestureListener extends SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(final MotionEvent e) {
            // A double tap always switches to the pinch view if needed and zooms around the tapped
            // point.
            if (mGallery.getVisibility() == View.VISIBLE) {
                mGallery.setVisibility(View.INVISIBLE);
                mPinchImage.setVisibility(View.VISIBLE);
            }
            mPinchImage.doubleTapScale(e.getX(), e.getY());
            return true;
        }
    }
}
