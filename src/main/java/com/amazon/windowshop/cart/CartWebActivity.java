/*
 * Shows the cart web page inside a modal-sized window, in one of two modes chosen by an experiment
 * path. In instant mode (path T1) a static WebView preloaded with the cart URL is handed to the
 * web fragment instead of loading the page, and after the activity is destroyed a fresh one is
 * warmed for the next launch. In the other mode a progress dialog covers loading and the content
 * stays invisible until the page finishes, and later resumes ask the page to refresh itself. The
 * content width is recomputed from the screen size on creation and on every configuration change.
 */
package com.amazon.windowshop.cart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.dialog.ProgressDialogHelper;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.AppWebActivity;

public class CartWebActivity extends AppWebActivity {
    /**
     * Posted from background threads; it re-enters warmCart on the main thread without a ref
     * marker or query parameters.
     */
    private static Runnable warmCartRunnable = new Runnable() {
        @Override
        public void run() {
            warmCart();
        }
    };
    /**
     * Bound to the main looper so that a warm-up requested from any thread runs on the UI thread,
     * where WebView work has to happen.
     */
    private static Handler warmCartHandler = new Handler(Looper.getMainLooper());

    /**
     * Single preloaded view shared across instances, built with the application context; it is set
     * back to null once handed to a fragment.
     */
    private static WindowshopWebView warmedWebView;

    /**
     * Stays false until the first onResume, so the refresh script runs only on later resumes.
     */
    private boolean shouldRefresh = false;
    /**
     * Cached on first use by isInstantCart.
     */
    private FeatureController.Path instantCartPath;

    /**
     * Warm up the cart with a webview that solely loads the cart URL
     */
    public static void warmCart() {
        warmCart(null, null);
    }

    /**
     * When called off the UI thread, only the no-argument warm-up is scheduled, so a ref marker
     * and query parameters passed on that path are not used.
     */
    private static void warmCart(final String urlRefMarker, final String urlQueryParams) {
        if (!WSAppUtils.isUIThread()) {
            // Removing any pending run before posting collapses several quick requests into a
            // single warm-up.
            warmCartHandler.removeCallbacks(warmCartRunnable);
            warmCartHandler.post(warmCartRunnable);
        } else {
            final Context context = AndroidPlatform.getInstance().getApplicationContext();
            if (warmedWebView == null) {
                warmedWebView = new WindowshopWebView(context);
            }
            // The existing view is reused if present; clearHistory drops earlier pages from its
            // back stack and onPause pauses it while it is not on screen.
            warmedWebView.loadUrl(getUrl(context, urlRefMarker, urlQueryParams));
            warmedWebView.clearHistory();
            warmedWebView.onPause();
        }
    }

    static String getUrl(final Context context, final String urlRefMarker, final String urlQueryParams) {
        // The host comes from the mobile service URL, the path is replaced and the scheme forced
        // to https; a ref marker becomes an extra path segment, so "ref=x" yields
        // "/gp/cart/view.html/ref=x".
        final Uri.Builder url = Uri.parse(WSAppUtils.getMobileServiceUrl(context)).buildUpon();

        url.encodedPath("/gp/cart/view.html").scheme("https");
        if (!TextUtils.isEmpty(urlRefMarker)){
            url.appendEncodedPath(urlRefMarker);
        }

        addQueryParamsToUrl(url, urlQueryParams);
        return url.toString();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sized from the current orientation here, and again in onConfigurationChanged when the
        // device rotates.
        adjustDialogSize(getResources().getConfiguration().orientation);

        getWebFragment().enableFadeAnimations(false);

        if (!isInstantCart()) {
            // The root stays invisible until onPageFinished; cancelling the progress dialog closes
            // the activity.
            findViewById(R.id.modal_root).setVisibility(View.INVISIBLE);

            final String message = getString(R.string.cart_loading);
            ProgressDialogHelper.showProgressDialog(this, message, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    finish();
                }
            });
        } else {
            // If fromPublicUrl flag is set, warm the cart up now with the launch ref marker and query parameters.
            if (getIntent().getBooleanExtra("fromPublicUrlKey", false)) {
                warmCart(getUrlRefmarker(), getUrlQueryParams());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // An instant cart closes whenever it leaves the screen, so each launch starts from a newly
        // warmed view.
        if (isInstantCart()) finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loadUrl consumed the warmed view, so a new one is preloaded for the next launch.
        if (isInstantCart()) warmCart();
    }

    @Override
    public String getLaunchUrl() {
        return getUrl(this, getUrlRefmarker(), getUrlQueryParams());
    }

    @Override
    protected void loadUrl(String url, String method, byte[] postParameters) {
        // In instant mode the warmed view replaces the normal load, and the url, method and post
        // parameters are ignored; clearing the static field keeps one view from being handed to
        // two fragments.
        if (warmedWebView != null && isInstantCart()) {
            getWebFragment().setWebView(warmedWebView);
            warmedWebView = null;
        } else {
            super.loadUrl(url, method, postParameters);
        }
    }

    @Override
    protected View createContentView() {
        final View rootView = getLayoutInflater().inflate(R.layout.modal_webview, null, false);

        ImageButton closeButton = (ImageButton) rootView.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        final TextView cartTitle = (TextView) rootView.findViewById(R.id.title);
        cartTitle.setText(getString(R.string.cart_title));
        return rootView;
    }

    @Override
    public void onPageFinished() {
        super.onPageFinished();

        // The dialog and the hidden root exist only in the non-instant mode, so only that mode
        // undoes them.
        if (!isInstantCart()) {
            ProgressDialogHelper.dismissProgressDialog(this);

            findViewById(R.id.modal_root).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        adjustDialogSize(newConfig.orientation);
    }

    private void adjustDialogSize(final int orientation) {
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        final Display display = windowManager.getDefaultDisplay();
        final Point size = new Point();

        display.getSize(size);

        final int ratio = getResources().getInteger(R.integer.landscape_cart_width_ratio);
        // Outside landscape, or when the ratio resource is 0, the width is the shorter screen
        // side, so it matches the portrait width either way.
        int width = Math.min(size.x, size.y);
        final int height = ViewGroup.LayoutParams.MATCH_PARENT;

        // In landscape the width is a per-mille ratio of the screen width
        if ( ratio != 0 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = size.x * ratio / 1000;
        }
        // The side margins are removed last; for example a 1920x1080 landscape screen with ratio
        // 600 and margin 16 gives 1920*600/1000 = 1152, then 1152 - 32 = 1120 pixels. Height
        // always fills the parent.
        width -= getResources().getDimensionPixelSize(R.dimen.modal_popup_content_margin) * 2;
        final View contentView = findViewById(R.id.content_root);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Layout params are changed in place when the content view has them; otherwise new params
        // are set.
        if (params != null) {
            params.height = height;
            params.width = width;
        } else {
            contentView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
    }

    @Override
    protected String getMetricIdentifier() {
        return "Cart";
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!isInstantCart()) {
            if (shouldRefresh) {
                // The typeof guard lets a page without a RefreshCart function ignore this call.
                getWebView().loadUrl("javascript:if (typeof window['RefreshCart'] === 'function') { RefreshCart(); }");
            }
            // The first resume follows the initial load from onCreate, so only later returns to
            // this screen trigger a refresh.
            shouldRefresh = true;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When launched as full screen with return or as a popup, the cart passes RESULT_OK on
        // unchanged, maps any other code to RESULT_CANCELED, and closes.
        if (WSAppUtils.checkIntentForFullScreenWithReturn(getIntent()) || WSAppUtils.checkIntentForPopup(getIntent())) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        }
    }

    private boolean isInstantCart() {
        if (instantCartPath == null) {
            instantCartPath = FeatureController.Experiment.Windowshop_Instant_Cart.getPath();
        }

        // The experiment path is read once and cached; only T1 selects instant cart mode.
        return instantCartPath == FeatureController.Path.T1;
    }
}
