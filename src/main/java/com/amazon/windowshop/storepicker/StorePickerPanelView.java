/*
 * A frame holding one store picker panel, identified by its index: a web view that starts hidden,
 * with an inflated loading indicator over it. Calling load() makes the web view load either a
 * slot's HTML or a URL. The outcome is reported to the hosting StorePickerNativeActivity through
 * onPanelLoad or onPanelFail, and also completes or fails a CallObserver that was started when the
 * view was created. Callers can first make the web view invisible with buffer, then show it, which
 * removes the loading indicator. Once a panel has an href, a single-finger tap becomes navigation
 * through StorePickerActivity.evaluateUrl, and the slot's tracking URL is fetched first.
 */
package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.amazon.mShop.android.net.CallObserver;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.windowshop.R;

class StorePickerPanelView extends FrameLayout {

    private static final ServiceCallIdentifier sServiceCallIdentifier = new ServiceCallIdentifier("StorePicker", "Panel");
    /**
     * The observer starts timing at construction, so the measured duration includes any time
     * before load() is called.
     */
    private final CallObserver mCallObserver = CallObserver.start(sServiceCallIdentifier);

    private StorePickerPanelWebView mWebView;
    private boolean mIsWebViewVisible = false;
    /**
     * Set by the web view callbacks once a panel href is known; onPageFinished checks it so that a
     * load is reported only once.
     */
    private boolean mIsWebViewLoaded = false;
    private final int mPanelIndex;

    /**
     * For slot panels the href comes straight from the intent URI, so the load is reported from
     * onPageFinished.
     */
    StorePickerPanelView(StorePickerNativeActivity context, int panelIndex, StorePickerPanelData.PlacementData slotData, byte[] appcache) {
        super(context);
        mWebView = this.new StorePickerPanelWebView(context, slotData, appcache);
        mPanelIndex = panelIndex;
        init(context);
    }

    /**
     * For URL panels the href arrives later from the page's script through the StorePickerHost
     * interface.
     */
    StorePickerPanelView(StorePickerNativeActivity context, int panelIndex, String url, byte[] appcache) {
        super(context);
        mWebView = this.new StorePickerPanelWebView(context, url, appcache);
        mPanelIndex = panelIndex;
        init(context);
    }

    private void init(Context context) {
        // The web view is added first and the loading layout is inflated after it, so the
        // indicator is drawn on top; GONE keeps only the indicator visible.
        addView(mWebView);
        mWebView.setVisibility(GONE);

        // Add loading icon template to view
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.storepicker_loading, this);

        this.setDrawingCacheEnabled(true);
        this.setAlwaysDrawnWithCacheEnabled(true);
        this.setChildrenDrawnWithCacheEnabled(true);
        // The frame draws nothing of its own; its children are still drawn.
        this.setWillNotDraw(true);
    }

    /**
     * INVISIBLE lets the web view take part in layout, unlike GONE, while keeping it hidden until
     * showWebView.
     */
    public void buffer() {
        mWebView.setVisibility(INVISIBLE);
    }

    public void showWebView() {
        // Runs only once: later calls do nothing, and the loading indicator is removed only if it
        // is still found.
        if (!mIsWebViewVisible) {
            mWebView.setVisibility(VISIBLE);
            mIsWebViewVisible = true;
            final View loadingIcon = findViewById(R.id.storepicker_loading_view);
            if (null != loadingIcon) {
                removeView(loadingIcon);
            }
        }
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public boolean isWebViewVisible() {
        return mIsWebViewVisible;
    }

    public boolean isLoaded() {
        return mIsWebViewLoaded;
    }

    public int getPanelIndex() {
        return mPanelIndex;
    }

    public void load() {
        mWebView.load();
    }

    private class StorePickerPanelWebView extends StorePickerWebView {

        private final StorePickerPanelData.PlacementData mPanelData;
        private final String mUrl;
        private String mStorePanelHref = null;

        @SuppressWarnings("deprecation")
        StorePickerPanelWebView(StorePickerNativeActivity context, String url, byte[] appcache) {
            super(context);
            // init only installs the client; the client reads mStorePanelHref when a callback
            // fires, so it sees the value assigned below.
            init(appcache);

            this.mUrl = url;
            this.mPanelData = null;

            // Add javascript interfaces
            this.addJavascriptInterface(new StorePickerJavascriptInterface(), StorePickerJavascriptInterface.NAME);
        }

        @SuppressWarnings("deprecation")
        StorePickerPanelWebView(StorePickerNativeActivity context, StorePickerPanelData.PlacementData panelData, byte[] appcache) {
            super(context);
            init(appcache);

            this.mPanelData = panelData;
            this.mUrl = null;
            // If the slot has no intent URI, the href stays null, so page finish never reports a
            // load and taps are ignored.
            this.mStorePanelHref = panelData.getIntentUri();
        }

        private final void init(byte[] appcache) {
            // Remove scrollbars
            setHorizontalScrollBarEnabled(false);
            setVerticalScrollBarEnabled(false);

            // Set web view client
            final PanelWebViewClient webViewClient = new PanelWebViewClient(appcache) {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    // For URL panels the href is still null here, so the load is reported by the
                    // script callback instead; the loaded flag stops a second report.
                    final boolean pageFinishedLoading = mStorePanelHref != null && !mIsWebViewLoaded;
                    if (pageFinishedLoading) {
                        mIsWebViewLoaded = true;
                        getStorePickerNativeActivity().onPanelLoad(StorePickerPanelView.this);
                        // Sets 2nd half of metrics for the duration it takes to load
                        mCallObserver.onComplete();
                    }
                }
            };
            setWebViewClient(webViewClient);

            this.setDrawingCacheEnabled(true);
            try {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            } catch (Throwable t) {
                // Layer types are not available on every platform version
            }
        }

        private void load() {
            // HTML takes precedence over a URL; when both are null, nothing is loaded.
            if (null != mPanelData) {
                loadHtml(getContext(), mPanelData.getHtml());
            } else if (null != mUrl) {
                loadUrl(mUrl);
            }
        }

        private StorePickerNativeActivity getStorePickerNativeActivity() {
            return (StorePickerNativeActivity) getContext();
        }

        @Override
        protected void onDetachedFromWindow() {
            // The web view is destroyed on detach, so a panel cannot be reattached and used again.
            destroy();
            super.onDetachedFromWindow();
        }

        @Override
        public boolean performClick() {
            boolean handled = false;
            // With no href, the method returns false without playing a sound, firing tracking or
            // navigating.
            if (this.mStorePanelHref != null) {
                this.playSoundEffect(SoundEffectConstants.CLICK);

                if (mPanelData != null && mPanelData.getTrackingUrl() != null) {
                    HttpFetcher.fetch(mPanelData.getTrackingUrl());
                }

                handled = StorePickerActivity.evaluateUrl(this.mStorePanelHref, getStorePickerNativeActivity());
            }
            return handled;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Multi-touch events return false; single-finger down and move are consumed and up
            // becomes a click. super.onTouchEvent is never called, so the page content does not
            // receive these touches.
            if (1 == event.getPointerCount()) {
                switch (event.getAction()) {
                // Down and move are consumed so that a single-finger up
                // can be handled as a click.
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    return true;
                case MotionEvent.ACTION_UP:
                    return performClick();
                default:
                    return false;
                }
            }
            return false;
        }

        private class StorePickerJavascriptInterface {
            final static String NAME = "StorePickerHost";

            /**
             * WebView calls this on a background thread; the href is checked here and checked
             * again on the UI thread, because another call may have set the same href in between.
             * A repeated equal href is ignored, but a null href while none is set reports a
             * failure on every call.
             */
            public void storePickerLoaded(final String storePanelHref) {
                if (null == StorePickerPanelWebView.this.mStorePanelHref
                        || !StorePickerPanelWebView.this.mStorePanelHref.equals(storePanelHref)) {

                    getStorePickerNativeActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (null != StorePickerPanelWebView.this.mStorePanelHref
                                    && StorePickerPanelWebView.this.mStorePanelHref.equals(storePanelHref)) {
                                return;
                            }

                            StorePickerPanelWebView.this.mStorePanelHref = storePanelHref;
                            // If the href is null, then the panel has failed to load.
                            if (storePanelHref != null) {
                                // If a different href replaces an earlier one, the panel reports
                                // onPanelLoad and completes the observer again.
                                mIsWebViewLoaded = true;

                                getStorePickerNativeActivity().onPanelLoad(StorePickerPanelView.this);

                                // Sets 2nd half of metrics for the duration it takes to load
                                mCallObserver.onComplete();
                            } else {
                                getStorePickerNativeActivity().onPanelFail(StorePickerPanelView.this);
                                mCallObserver.onFailed("StorePicker panel failed");
                            }
                        }

                    });
                }
            }

        }

        private class PanelWebViewClient extends StorePickerWebViewClient {
            public PanelWebViewClient(byte[] appcache) {
                super(appcache);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The failure message joins the code and the description, so code -6 with
                // description "x" becomes "-6 x".
                getStorePickerNativeActivity().onPanelFail(StorePickerPanelView.this);
                mCallObserver.onFailed(errorCode + " " + description);
            }
        }

    }
}
