package com.amazon.windowshop.fling;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.webkit.JavascriptInterface;

import com.amazon.mShop.platform.Platform;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.tray.item.ProductInfo;

/**
 * This class is a supplier of bitmaps for the fling framework.
 */
public class WebViewFlingSupplier {
    private final FlingFragment mFlingFragment;
    private final MASHWebView mWebView;
    /**
     * Read once from resources at construction.
     */
    private final int mTouchStartDelay;

    public WebViewFlingSupplier(final FlingFragment flingFragment, final MASHWebView webView, final FlingListenerProxy flingProxy) {
        mFlingFragment = flingFragment;
        mWebView = webView;
        // Until this call the proxy ignores touches and reports a zero delay.
        flingProxy.setImplementation(new FlingListenerImpl());
        mTouchStartDelay = flingFragment.getResources().getInteger(R.integer.fling_javascript_touch_start_delay_ms);
    }

    /**
     * The real implementation of the FlingListener interface.
     */
    private class FlingListenerImpl implements FlingListener {
        @Override
        public int getTouchStartDelay() {
            return mTouchStartDelay;
        }

        @Override
        public void notifyTouchStart(final long touchStartTime, final String src, final String asin, final String refMarker,
                                     final int imageTop, final int imageLeft, final int imageWidth, final int imageHeight) {
            // Zero sizes are skipped; they would divide by zero below and cannot back a bitmap.
            if (imageWidth != 0 && imageHeight != 0) {
                // JavaScript interface calls arrive off the UI thread; the web view is drawn
                // inside this deferred runnable instead.
                Platform.Factory.getInstance().invokeLater(new Runnable() {
                    public void run() {
                        final FlingAPI fling = mFlingFragment.getFlingAPI();
                        if (fling.isValidInitialTouch(touchStartTime)) {
                            // Page coordinates are scaled to view pixels. Example: scale 2, left
                            // -30, width 200 gives left -60 and width 400, a cutoff of 60/400 =
                            // 0.15, which is under the 0.25 limit.
                            final float scale = mWebView.getScale();
                            final int dImageLeft = Math.round(scale * imageLeft);
                            final int dImageTop = Math.round(scale * imageTop);
                            final int dImageWidth = Math.round(scale * imageWidth);
                            final int dImageHeight = Math.round(scale * imageHeight);
                            final float imageCutoffThreshold = .25f; // If >25% of the image would be cut off, don't fling it
                            final float leftCutOffAmount = 0 - dImageLeft;
                            final float rightCutOffAmount = (dImageLeft + dImageWidth) - mWebView.getWidth();
                            if ( leftCutOffAmount / dImageWidth > imageCutoffThreshold ||
                                  rightCutOffAmount / dImageWidth > imageCutoffThreshold )
                            {
                                return;
                            }
                            // Clamp the top left coordinates so we don't go off screen
                            final int finalImageLeft = Math.max(dImageLeft, 0);
                            // make sure finalImageWidth doesn't go off screen
                            final int finalImageWidth = Math.min(dImageWidth, mWebView.getWidth() - finalImageLeft);

                            // Only the horizontal extent is clamped; the height is used as scaled.
                            final Bitmap image = Bitmap.createBitmap(finalImageWidth, dImageHeight, Bitmap.Config.ARGB_8888);
                            // We need to move the image to the top left of the desired containing rect
                            // this translation causes the draw call to paint the region of the web view that we want to fling
                            final Matrix translationMatrix = new Matrix();
                            translationMatrix.setTranslate(-finalImageLeft, -dImageTop);
                            final Canvas canvas = new Canvas(image);
                            canvas.setMatrix(translationMatrix);
                            mWebView.draw(canvas);
                            final ProductInfo productInfo = new ProductInfo(asin, refMarker);
                            fling.handleInitialTouch(image, productInfo);
                        }
                    }
                });
            }
        }
    }

    /**
     * An implementation of the FlingListener interface that wraps a listener and exposes
     * getTouchStartDelay and notifyTouchStart to JavaScript.
     */
    public static class FlingListenerProxy implements FlingListener {
        /**
         * Null until setImplementation is called; calls from JavaScript before then return 0 or do
         * nothing.
         */
        private FlingListener mImplementation;

        @Override
        @JavascriptInterface
        public int getTouchStartDelay() {
            return mImplementation != null ? mImplementation.getTouchStartDelay() : 0;
        }

        @Override
        @JavascriptInterface
        public void notifyTouchStart(final long touchStartTime, final String src, final String asin, final String refMarker,
                                     final int imageTop, final int imageLeft, final int imageWidth, final int imageHeight) {
            if (mImplementation != null) {
                mImplementation.notifyTouchStart(touchStartTime, src, asin, refMarker, imageTop, imageLeft, imageWidth, imageHeight);
            }
        }

        public void setImplementation(final FlingListener visitor) {
            mImplementation = visitor;
        }
    }

    /**
     * The interface for the Javascript that notifies the parent when a Fling operation has started.
     */
    public interface FlingListener {
        /**
         * The JavaScript touch start delay, in milliseconds.
         */
        int getTouchStartDelay();

        /**
         * Notifies the parent that the user has begun a Fling operation.
         */
        void notifyTouchStart(final long touchStartTime, final String src, final String asin, final String refMarker,
                              final int imageTop, final int imageLeft, final int imageWidth, final int imageHeight);
    }

}
