/*
 * Turns a touch-start report from a web page into a Fling launch. The constructor reads a
 * configured touch delay from the fragment's resources. notifyTouchStart drops zero-sized images,
 * then defers the rest through the platform's invokeLater. The deferred task asks the fragment's
 * FlingAPI whether the touch is still valid and scales the page-coordinate image rectangle by the
 * WebView's scale. It gives up when more than a quarter of the image is cut off on either side;
 * otherwise it draws that region of the WebView into a bitmap and hands it, with the product
 * identifiers, to handleInitialTouch.
 */
package com.amazon.mShop.fling.webintegration;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.webkit.WebView;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.FlingAPI;
import com.amazon.mShop.fling.FlingFragment;
import com.amazon.mShop.fling.tray.item.ProductInfo;
import com.amazon.mShop.platform.Platform;

/**
 * Helper handler for Fling's web integration. This is used by the plugins.
 */
public class FlingWebIntegrationHandler implements FlingWebIntegrationListener {

    /**
     * Web View that contains the page that passed event information,
     * and will dispatch the screen capture.
     */
    private final WebView mWebView;

    /**
     * Touch start delay that is configured in resources.
     */
    private final int mTouchStartDelay;

    /**
     * Fling Fragment, used to start Fling.
     */
    private final FlingFragment mFlingFragment;

    /**
     * Constructor.
     *
     * @param flingFragment Fling Fragment.
     * @param webView       WebView.
     */
    public FlingWebIntegrationHandler(final FlingFragment flingFragment, final WebView webView) {
        mWebView = webView;
        // The delay is fixed at construction, and flingFragment must not be null because its
        // resources are read here.
        mTouchStartDelay = flingFragment.getResources()
                .getInteger(R.integer.fling_javascript_touch_start_delay_ms);
        mFlingFragment = flingFragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTouchStartDelay() {
        return mTouchStartDelay;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyTouchStart(final long touchStartTime, final String imageSource, final String asin,
                                 final String refMarker, final int imageTop, final int imageLeft,
                                 final int imageWidth, final int imageHeight) {
        // Zero-sized images are dropped before any work is scheduled; Bitmap.createBitmap rejects
        // a zero dimension with an exception.
        if (imageWidth == 0 || imageHeight == 0) {
            return;
        }

        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                FlingAPI fling = mFlingFragment.getFlingAPI();

                // The touch time is checked only when the deferred task runs, so a touch that
                // FlingAPI no longer accepts by then launches nothing.
                if (mWebView != null && fling.isValidInitialTouch(touchStartTime)) {
                    float scale = mWebView.getScale();

                    // Page coordinates become screen pixels by multiplying by the scale; with
                    // scale 1.5, an image at page left 100 and width 200 becomes screen left 150
                    // and width 300.
                    int screenImageLeft = Math.round(imageLeft * scale);
                    int screenImageTop = Math.round(imageTop * scale);
                    int screenImageWidth = Math.round(imageWidth * scale);
                    int screenImageHeight = Math.round(imageHeight * scale);

                    // Don't trigger fling if too much of the image is off the screen
                    // screenImageLeft can be negative
                    float imageCutoffThreshold = 0.25f;
                    // Example: screen left -60 and width 200 give a left cutoff of 60/200 = 0.3,
                    // above 0.25, so nothing happens; at -40 the ratio is 0.2 and the image
                    // proceeds.
                    float leftCutOffAmount = 0 - screenImageLeft;
                    float rightCutOffAmount = (screenImageLeft + screenImageWidth) - mWebView.getWidth();
                    if ((leftCutOffAmount / screenImageWidth) > imageCutoffThreshold || (rightCutOffAmount / screenImageWidth)> imageCutoffThreshold) {
                        return;
                    }

                    // Only the horizontal extent is clamped to the WebView; top and height are
                    // used as scaled.
                    screenImageLeft = Math.max(screenImageLeft, 0);
                    screenImageWidth = Math.min(screenImageWidth, mWebView.getWidth() - screenImageLeft);

                    Bitmap bitmap = Bitmap.createBitmap(screenImageWidth, screenImageHeight,
                            Bitmap.Config.ARGB_8888);
                    Matrix matrix = new Matrix();
                    // Translating by the negative image origin makes the WebView draw with the
                    // image's top-left corner at the bitmap's origin, so the bitmap holds just
                    // that region.
                    matrix.setTranslate(-screenImageLeft, -screenImageTop);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.setMatrix(matrix);
                    mWebView.draw(canvas);

                    ProductInfo productInfo = new ProductInfo(asin, refMarker);
                    fling.handleInitialTouch(bitmap, productInfo);
                }
            }
        });
    }

}
