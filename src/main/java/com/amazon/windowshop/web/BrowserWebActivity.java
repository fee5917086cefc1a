/*
 * Opens a URL in a modal WebView screen with a close button and a title bar. createContentView
 * inflates the modal layout and wires the close button to finish the activity, and onWebViewReady
 * installs a client that copies each loaded page's title into the title view.
 */
package com.amazon.windowshop.web;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import android.webkit.WebView;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.WSUIUtils;

/**
 * Another implementation for WebActivity
 * Used as a simple browser to show plain web pages
 * in a modal view with a close button
 */
public class BrowserWebActivity extends WebActivity {

    public static void startBrowserWebActivity(final Context context, final String url) {
        context.startActivity(getIntentForURL(context, url));
    }

    /**
     * Explicit intent carrying only the URL, stored under the key getIntentKeyUrl returns.
     */
    public static Intent getIntentForURL(final Context context, final String url) {
        final Intent intent = new Intent(context, BrowserWebActivity.class);
        intent.putExtra(getIntentKeyUrl(), url);
        return intent;
    }

    @Override
    public View createContentView() {
        return createContentView(R.layout.modal_webview);
    }

    /**
     * The layout must contain a close_btn view, since it is looked up without a null check;
     * subclasses can pass their own layout.
     */
    protected View createContentView(final int layoutId) {
        final LayoutInflater inflater = getLayoutInflater();
        final View root = inflater.inflate(layoutId, null, false);

        root.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                finish();
            }
        });

        WSUIUtils.removeSearchAndMenuIconsFromTateSoftKeyBar(this);

        return root;
    }

    @Override
    public void onWebViewReady(WindowshopWebView windowshopWebView) {

        // The anonymous client extends BrowserWebViewClient, so its blocked-page check and
        // same-view link handling still apply.
        windowshopWebView.setWebViewClient(new BrowserWebViewClient() {
            // Sets the page title to match the actual one being displayed.
            @Override
            public void onPageFinished(final WebView view, final String url) {
                // The title view is optional; layouts without one skip the update.
                final TextView titleTxtV = (TextView) findViewById(R.id.title);
                if (titleTxtV != null) {
                    final String title = view.getTitle();
                    titleTxtV.setText(title);
                }

                super.onPageFinished(view, url);
            }

        });

    }
}
