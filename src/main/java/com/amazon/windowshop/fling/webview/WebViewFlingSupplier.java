package com.amazon.windowshop.fling.webview;

import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;

import com.amazon.android.webkit.AmazonPictureReadyListener;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingAPI;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.scratchpad.ProductInfo;
import com.amazon.windowshop.web.WebFragment;

/**
 * {@link WebViewFlingSupplier} is responsible for obtaining fling product bitmaps from the web site.
 */
public final class WebViewFlingSupplier {

  /* package - accessed by anonymous classes */ final FlingFragment mFlingFragment;
  /* package - accessed by anonymous classes */ final WebFragment mWebFragment;
  /**
   * The touch start delay, in milliseconds, exposed to the page's JavaScript.
   */
  /* package */ final int mTouchStartDelay;

  /**
   * Construct {@link WebViewFlingSupplier}.
   */
  public WebViewFlingSupplier(WebFragment webFragment,
      FlingFragment flingFragment) {
    mFlingFragment = flingFragment;
    mWebFragment = webFragment;

    // The page reaches these methods through a JavaScript global named "FlingListener". Only
    // methods marked @JavascriptInterface are callable from it.
    mWebFragment.getWebView().addJavascriptInterface(new FlingListener(), "FlingListener");
    mTouchStartDelay =
        webFragment.getResources().getInteger(R.integer.fling_javascript_touch_start_delay_ms);
  }

  /**
   * Calls from the page arrive on the WebView's JavaScript bridge thread, not the main thread.
   */
  final class FlingListener {

    @SuppressWarnings("unused") // Exposed as Javascript interface
    @JavascriptInterface
    public final int getTouchStartDelay() {
      return mTouchStartDelay;
    }

    @SuppressWarnings("unused") // Exposed as Javascript interface
    @JavascriptInterface
    public final void notifyTouchStart(final long touchStartTime,
        final String src,
        final String asin,
        final String refMarker,
        final int imageTop,
        final int imageLeft,
        final int imageWidth,
        final int imageHeight) {
      // If we've somehow ended up with empty height or width, abort.
      if (imageWidth == 0 || imageHeight == 0) {
        // Zero sizes are rejected here before the scaled width is used as a divisor further down.
        return;
      }

      AndroidPlatform.getInstance().invokeLater(new Runnable() {
        @Override
        public final void run() {
          // The touch is checked once before capturing and again when the picture is ready,
          // because the capture completes asynchronously.
          final FlingAPI<ProductInfo> flingAPI = mFlingFragment.getFlingAPI();
          // If the fling is invalid, the touch will not be captured.
          if (flingAPI.isValidInitialTouch(touchStartTime)) {
            // Finally, capture the bitmap itself.
            // Account for page scales -- capture bitmap gives the coordinates
            // in the scaled coordinate space.
            float scale = mWebFragment.getWebView().getScale();
            // Page coordinates are scaled to view pixels. At scale 2, a left of 30 becomes 60.
            final int pixelImageLeft = Math.round(scale * imageLeft);
            final int pixelImageTop = Math.round(scale * imageTop);
            final int pixelImageWidth = Math.round(scale * imageWidth);
            final int pixelImageHeight = Math.round(scale * imageHeight);

            // Skip images with more than a quarter of their width cut off at either edge;
            // otherwise capture only the onscreen portion.
            float leftCutOffAmount = 0 - pixelImageLeft;
            // A negative cut-off means that edge is fully onscreen. The divisions below are in
            // float: a 200 px wide image with left at -60 has 60 / 200 = 0.3 cut off, so it is
            // skipped.
            float rightCutOffAmount =
                (pixelImageLeft + pixelImageWidth) - mWebFragment.getWebView().getWidth();
            if (leftCutOffAmount / pixelImageWidth > 0.25f
                || rightCutOffAmount / pixelImageWidth > 0.25f) {
              return;
            }

            // Clamped to the left edge of the view.
            final int xCoordinate = Math.max(pixelImageLeft, 0);
            // Clipped at the right edge: left 300, width 200 and a view 450 wide give a 150 px
            // wide capture.
            int pictureWidth =
                Math.min(pixelImageWidth, mWebFragment.getWebView().getWidth() - xCoordinate);

            mWebFragment.getWebView().capturePicture(xCoordinate, pixelImageTop,
                pictureWidth, pixelImageHeight, pictureWidth,
                new AmazonPictureReadyListener() {
                  @Override
                  public final void onPictureReady(Bitmap isomorphic) {
                    // The touch may have become invalid while the capture was running, in which
                    // case the bitmap is not handed on.
                    if (flingAPI.isValidInitialTouch(touchStartTime)) {
                      ProductInfo flingInfo = new ProductInfo(asin, refMarker);
                      flingAPI.handleInitialTouch(isomorphic, flingInfo);
                    }
                  }
                });
          }
        }
      });
    }
  }
}
