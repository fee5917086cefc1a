/*
 * A web activity that shows the store picker root page and tracks a three-state load. Loading
 * shows a curtain, Loaded hides both overlays, and Failed shows an error container with a menu.
 * When the root page finishes, the client injects a probe that reports through the StorePickerHost
 * interface whether window.StorePicker exists. A false answer, a load error, or no answer within
 * one second marks the load Failed. Any navigation away from the root goes to
 * StorePickerActivity.evaluateUrl. On restart, a loaded page gets its onResume script and a failed
 * one reloads. Debuggable builds add menu items for settings, refresh and a hardware-acceleration
 * toggle that restarts the activity.
 */
package com.amazon.windowshop.storepicker;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.android.web.AmazonWebView;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.debug.WSDebugSettingsActivity;
import com.amazon.windowshop.util.WSUIUtils;
import com.amazon.windowshop.web.WebActivity;

public class StorePickerWebActivity extends WebActivity {

    /**
     * Milliseconds the page has, from content view creation, to answer the probe before the state
     * becomes Failed.
     */
    final private static int TIMEOUT = 1000;
    private LoadState mLoadState = LoadState.Loading;

    /**
     * Static, so the value survives the activity restart done by the "hw" item; it is read only
     * when the content view is built.
     */
    private static boolean sHardwareAccelerated = true;


    @Override
    protected String getUrl() {
        return StorePickerActivity.getStorePickerRootUrl(this);
    }

    @Override
    protected View createContentView() {
        WSUIUtils.removeSearchAndMenuIconsFromTateSoftKeyBar(this);

        // The curtain and the error container are looked up inside this inflated web view, not in
        // the activity's view tree.
        final AmazonWebView webView = (AmazonWebView) getLayoutInflater().inflate(R.layout.storepicker, null, false);

        if (!sHardwareAccelerated) {
            try {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (Throwable t) {
                // Layer types are not available on every platform version
            }
        }

        webView.setWebViewClient(new StorePickerWebViewClient());

        // Remove horizontal scroll bar
        webView.setHorizontalScrollBarEnabled(false);

        // Web settings
        final WebSettings webViewSettings = webView.getSettings();
        AmazonWebView.initializeGlobalWebSettings(webView);
        webViewSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.addJavascriptInterface(new StorePickerJavascriptInterface(), StorePickerJavascriptInterface.NAME);

        setWebView(webView);
        // Because mLoadState starts as Loading, this call changes nothing; the initial overlay
        // visibility comes from the layout.
        updateViewLoadState(LoadState.Loading);

        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only Loading moves to Failed; if the probe has already answered, the timer does
                // nothing.
                if (LoadState.Loading == mLoadState) {
                    updateViewLoadState(LoadState.Failed);
                }
            }

        }, TIMEOUT);

        return webView;
    }

    private void updateViewLoadState(LoadState loadState) {
        // The early return skips work when the state is unchanged; each branch sets both overlays
        // so no mix of old and new visibility remains.
        if (mLoadState != loadState) {
            mLoadState = loadState;

            WebView mWebView = getWebView();
            final View container = mWebView.findViewById(R.id.storepicker_container);
            final View curtain = mWebView.findViewById(R.id.storepicker_curtain);

            switch (mLoadState) {
            case Loading:
                container.setVisibility(View.GONE);
                curtain.setVisibility(View.VISIBLE);
                break;
            case Loaded:
                container.setVisibility(View.GONE);
                curtain.setVisibility(View.GONE);
                break;
            case Failed:
                container.setVisibility(View.VISIBLE);
                curtain.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    protected String getMetricIdentifier() {
        return "StorePicker";
    }

    public void onMenuButtonClicked(View view) {
        StorePickerActivity.onMenuButtonClicked(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Move the menu in the layout
        if (mLoadState == LoadState.Failed) {
            final View menu = findViewById(R.id.menu);
            if (menu != null) {
                final ViewGroup container = (ViewGroup) findViewById(R.id.storepicker_container);
                container.removeView(menu);
                getLayoutInflater().inflate(R.layout.storepicker_menu, container);
            }
        }
    }

    //
    // DEBUGGING METHODS
    //

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final boolean retValue;
        // In non-debuggable builds this returns false, so no options menu is shown.
        if (AppUtils.isAppDebuggable()) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.store_picker_menu, menu);

            // Always enabled settings menu option
            final MenuItem settings = menu.findItem(R.id.menu_settings);
            settings.setVisible(true);

            // Always enabled refresh option
            final MenuItem refresh = menu.findItem(R.id.menu_refresh);
            refresh.setVisible(true);

            // This item has no id and is matched by its title in onOptionsItemSelected.
            menu.add("hw");

            // Always return true, otherwise the menu will not be enabled
            retValue = true;
        } else {
            retValue = false;
        }
        return retValue;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean retValue;
        if (AppUtils.isAppDebuggable()) {
            Class<?> activityToStart = null;

            // The title is cast to String and compared without regard to case.
            if ("hw".equalsIgnoreCase((String) item.getTitle())) {
                sHardwareAccelerated = !sHardwareAccelerated;
                final String text = "Hardware acceleration "
                        + (sHardwareAccelerated ? "on" : "off");

                Toast.makeText(this, text, Toast.LENGTH_LONG).show();

                // The activity finishes after 500 ms and a new store picker is started by intent
                // action after 1000 ms; the new instance reads the flipped static flag when it
                // builds its web view.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StorePickerWebActivity.this.finish();
                    }
                }, 500);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Intent intent = new Intent("com.amazon.shop.STOREPICKER");

                        startActivity(intent);
                    }
                }, 1000);
                retValue = true;
            } else {
                // Refresh reloads the page and, since no activity is set, still falls through to
                // the superclass result below.
                switch (item.getItemId()) {
                case R.id.menu_settings: {
                    activityToStart = WSDebugSettingsActivity.class;
                }
                    break;
                case R.id.menu_refresh:
                    getWebView().reload();
                    break;
                }

                if (null != activityToStart) {
                    final Intent intent = new Intent(this, activityToStart);
                    // CLEAR_TOP reuses an existing settings activity in the task instead of
                    // stacking another.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    retValue = true;
                } else {
                    retValue = super.onOptionsItemSelected(item);
                }
            }
        } else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    @Override
    public void userSignedOut() {
        // Close this activity
        this.finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The one-second timeout is posted only in createContentView, so after a reload from here
        // only an error or the probe moves the state.
        if (mLoadState == LoadState.Loaded) {
            final String javascript = "javascript:onResume()";
            getWebView().loadUrl(javascript);
        } else if (mLoadState == LoadState.Failed) {
            final WebView webView = getWebView();
            webView.loadUrl(getUrl());
            // We need to set the load state after starting a reload because
            // the reload may cause the Fail view to load
            updateViewLoadState(LoadState.Loading);
        }
    }

    private enum LoadState {
        Loading, Loaded, Failed;
    }

    private class StorePickerWebViewClient extends AmazonWebView.AmazonWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            StorePickerActivity.evaluateUrl(url, (BaseActivity) view.getContext());
            // Returning true stops the web view from navigating on its own; every link goes to
            // evaluateUrl.
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // Every url other than the root url is handed to the store picker
            if (!getUrl().equals(url)) {
                final BaseActivity activityContainingWebView = (BaseActivity) webView.getContext();
                StorePickerActivity.evaluateUrl(url, activityContainingWebView);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // The probe is injected only once the root page finishes, and it answers through
            // storePickerLoaded.
            if (getUrl().equals(url)) {
                final String javascript = StorePickerJavascriptInterface.LOAD_TEST_JS_URL;
                webView.loadUrl(javascript);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any reported error fails the metric and shows the error view, whatever the current
            // state.
            StorePickerWebActivity.this.failMetric();
            updateViewLoadState(LoadState.Failed);
        }
    }

    /**
     * WebView calls these methods on a background thread, so each one posts its UI and metric work
     * to the web view.
     */
    private class StorePickerJavascriptInterface {
        private final static String NAME = "StorePickerHost";
        private final static String LOAD_TEST_JS_URL = "javascript:window.StorePickerHost.storePickerLoaded(undefined != window.StorePicker)";

        public void storePickerLoaded(final boolean didLoadStorePicker) {

            // Delayed completion of the metrics
            if (didLoadStorePicker) {
                // On success the metric completes one second later; on failure the fail metric
                // runs in the posted task below without a delay.
                getWebView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StorePickerWebActivity.this.completeMetric();
                    }
                }, 1000);
            }

            // Remove loading view and add error view if needed
            getWebView().post(new Runnable() {
                @Override
                public void run() {
                    if (!didLoadStorePicker) {
                        StorePickerWebActivity.this.failMetric();
                    }
                    updateViewLoadState(didLoadStorePicker ? LoadState.Loaded : LoadState.Failed);
                }
            });
        }

        public void storePickerWasCached(final boolean wasPageCached) {
            getWebView().post(new Runnable() {
                @Override
                public void run() {
                    // Forwards whether the page came from the cache to the metric completion.
                    StorePickerWebActivity.this.completeMetric(wasPageCached);
                }
            });
        }

        public void navigate(final String url) {
            getWebView().post(new Runnable() {
                @Override
                public void run() {
                    // When the embedded store picker is clicked, it calls this.
                    StorePickerActivity.evaluateUrl(url, StorePickerWebActivity.this);
                }
            });
        }
    }
}
