package com.amazon.mShop.fling.webintegration;

import android.webkit.JavascriptInterface;

import com.amazon.mShop.fling.FlingFragment;
import com.amazon.mobile.mash.MASHWebView;

/**
 * Provides direct integration with web elements.
 *
 * The proxy interface is exposed as a JavascriptInterface so it can be accessed from javascript on
 * web pages. All calls to the proxy do nothing silently if the implementation is not set.
 */
public class FlingWebDirectPlugin {

    /**
     * Page scripts reach the proxy through this name, so it must match the JavaScript that calls
     * it.
     */
    public static final String JAVASCRIPT_INTERFACE_NAME = "FlingListener";

    /**
     * Fragment hosting the Fling implementation.
     */
    private final FlingFragment mFlingFragment;

    /**
     * Constructor.
     *
     * @param flingFragment  Fling Fragment.
     * @param webView        Web View.
     * @param webIntegration Proxy object that gets passed to the web view.
     */
    public FlingWebDirectPlugin(final FlingFragment flingFragment, final MASHWebView webView,
                                final FlingWebDirectIntegrationProxy webIntegration) {
        mFlingFragment = flingFragment;

        // The proxy may already be exposed to the page before this runs. Calls that arrive before
        // setImplementation are dropped by the proxy.
        FlingWebIntegrationHandler handler = new FlingWebIntegrationHandler(flingFragment, webView);
        webIntegration.setImplementation(handler);
    }

    /**
     * Proxy object that forwards all requests to the implementation after it is set.
     */
    public static class FlingWebDirectIntegrationProxy implements FlingWebIntegrationListener {

        /**
         * The implementation that is set later.
         */
        private FlingWebIntegrationListener mImplementation;

        /**
         * {@inheritDoc}
         */
        @JavascriptInterface
        @Override
        public int getTouchStartDelay() {
            // Returns 0 while no implementation is set, so the page sees no delay instead of an
            // error.
            return mImplementation != null ? mImplementation.getTouchStartDelay() : 0;
        }

        /**
         * {@inheritDoc}
         */
        @JavascriptInterface
        @Override
        public void notifyTouchStart(final long touchStartTime, final String src, final String asin,
                                     final String refMarker, final int imageTop, final int imageLeft,
                                     final int imageWidth, final int imageHeight) {
            // A touch that arrives before setImplementation is dropped without notice.
            if (mImplementation != null) {
                 mImplementation.notifyTouchStart(touchStartTime, src, asin, refMarker, imageTop,
                         imageLeft, imageWidth, imageHeight);
            }
        }

        /**
         * Sets the implementation of the proxy.
         *
         * @param implementation Implementation to proxy calls to.
         */
        public void setImplementation(final FlingWebIntegrationListener implementation) {
            // Replaces any earlier implementation. Passing null makes the proxy inert again.
            mImplementation = implementation;
        }

    }

}
