/*
 * Runs the web-based checkout inside a modal web view sized like a dialog. getEnterCheckoutUrl
 * picks between the caller's URL and an enter-checkout URL on the mobile service host.
 * getLaunchUrl reads the URL from the intent and adds shop-anywhere parameters in
 * full-screen-with-return or popup mode. A custom chrome client copies page titles into the
 * activity's title view. Leaving through the close button or the back key reloads the cart unless
 * a load is already running. The dialog width is recomputed on create and after each configuration
 * change.
 */
package com.amazon.windowshop.opl;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import android.webkit.WebView;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.android.web.WindowshopWebChromeClient;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.control.cart.CartController;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.AppWebActivity;
import com.amazon.windowshop.web.WebFragment;

import java.util.Locale;

/**
 * Entry point for launching the web-view purchase funnel.
 */
public class PurchaseWebActivity extends AppWebActivity {

    private static final String TAG = PurchaseWebActivity.class.getSimpleName();

    private static final class PurchaseWebChromeClient extends WindowshopWebChromeClient {
        public PurchaseWebChromeClient(final WebFragment fragment) {
            super(fragment);
        }

        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            super.onReceivedTitle(view, title);

            // Titles that arrive while the fragment is hidden are logged and dropped, so the
            // visible header is left untouched.
            if (!mFragment.isVisible()) {
                Log.e(TAG, "should not change title if webfragment is not visible");
                return;
            }

            // Null titles and titles starting with "http", matched case-insensitively and so
            // including "https", are skipped, and the header keeps its current text.
            if (title == null || title.toLowerCase(Locale.US).startsWith("http")) {
                return; // Do nothing
            }

            ((TextView) mFragment.getActivity().findViewById(R.id.title)).setText(title);
        }
    }

    /**
     * Returns url unchanged unless a Gen5 Kindle is on path C of the Gen5 experiment, or a
     * non-Kindle device is on path C of the HTML cart experiment. Those two cases fall through and
     * get the built checkout URL.
     */
    public static String getEnterCheckoutUrl(final Context context, final String url) {
        if (!Device.isGen5Kindle() || FeatureController.Experiment.Windowshop_HTML_Cart_Kindle_Gen5.getPath() != FeatureController.Path.C) {
            if (Device.isKindle() || FeatureController.Experiment.Windowshop_HTML_Cart.getPath() != FeatureController.Path.C) {
                return url;
            }
        }

        // Starts from the mobile service URL and keeps its host, then replaces the path, forces
        // https, and appends the default-cart, proceed-to-checkout and session ID query
        // parameters.
        Uri.Builder uriBuilder = Uri.parse(WSAppUtils.getMobileServiceUrl(context)).buildUpon();
        uriBuilder.encodedPath("/gp/checkoutportal/enter-checkout.html");
        uriBuilder.scheme("https");
        uriBuilder.appendQueryParameter("useDefaultCart", "1");
        uriBuilder.appendQueryParameter("proceedToCheckout", "1");
        uriBuilder.appendQueryParameter("sessionID", CookieBridge.getSessionId(context.getApplicationContext()));

        return uriBuilder.toString();

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the width right after the layout is created, using the orientation at launch.
        adjustDialogSize(getResources().getConfiguration().orientation);

        getWebFragment().enableFadeAnimations(false);
    }

    @Override
    public void onWebViewReady(final WindowshopWebView webView) {
        super.onWebViewReady(webView);
        getWebView().setWebChromeClient(new PurchaseWebChromeClient(getWebFragment()));
    }

    @Override
    public String getLaunchUrl() {
        String url = getIntent().getStringExtra(getIntentKeyUrl());

        // Shop-anywhere parameters are added only in full-screen-with-return or popup mode;
        // otherwise the intent URL is returned as given.
        if (WSAppUtils.checkIntentForFullScreenWithReturn(getIntent()) || WSAppUtils.checkIntentForPopup(getIntent())) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            PurchaseController.addShopAnywhereParameters(builder);
            url = builder.toString();
        }

        return url;
    }

    @Override
    protected View createContentView() {
        View wrapperView = getLayoutInflater().inflate(R.layout.modal_webview, null, false);

        ImageButton closeButton = (ImageButton) wrapperView.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // A cart reload starts only when none is running, and the activity closes either
                // way.
                if (!CartController.getInstance().cartIsLoading()) {
                    CartController.getInstance().loadCart(null);
                }
                finish();
            }
        });

        return wrapperView;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustDialogSize(newConfig.orientation);
    }

    @Override
    protected String getMetricIdentifier() {
        return "HtmlCheckout";
    }

    /**
     * Width defaults to the shorter screen side. In landscape with a nonzero ratio it becomes
     * size.x * ratio / 1000. For example, 1280x800 in landscape with ratio 600 gives 768, and a
     * 20px margin then leaves 728. The same screen in portrait gives 800 - 40 = 760. Height always
     * matches the parent.
     */
    private void adjustDialogSize(final int orientation) {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = Math.min(size.x, size.y);
        int landscapeRatio = getResources().getInteger(R.integer.landscape_cart_width_ratio);

        if (landscapeRatio != 0 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = size.x * landscapeRatio / 1000;
        }

        // Subtract 2x margin
        width -= (2 * getResources().getDimensionPixelSize(R.dimen.modal_popup_content_margin));

        View root = findViewById(R.id.content_root);
        ViewGroup.LayoutParams params = root.getLayoutParams();

        // Existing layout params are changed in place; new ones are created only when the root has
        // none.
        if (params != null) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = width;
        } else {
            ViewGroup.LayoutParams modalPopupLayoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            root.setLayoutParams(modalPopupLayoutParams);
        }
    }

    @Override
    public void userCancelledSignIn() {
        super.userCancelledSignIn();

        // Cancelling sign-in closes the checkout activity.
        finish();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back still reaches super.onKeyDown after the cart reload check, so the normal back
        // handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && !CartController.getInstance().cartIsLoading()) {
            CartController.getInstance().loadCart(null);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean shouldRefreshAfterUserLogin() {
        // Opts out of the base class's refresh after user login.
        return false;
    }
}
