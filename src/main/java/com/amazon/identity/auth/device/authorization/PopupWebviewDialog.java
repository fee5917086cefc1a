/*
 * Shows one URL in a WebView inside a title-less dialog, switching between the page and a
 * horizontal progress bar as loads start and finish. The views are built in onCreate, so webview
 * and progressBar stay null until the dialog is first created. The WebViewClient toggles
 * visibility for each load, while the WebChromeClient sends the load percentage to both the bar
 * and the host Activity.
 */
package com.amazon.identity.auth.device.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.amazon.identity.auth.map.device.utils.MAPLog;

/**
 * Dialog that loads a URL in a WebView and shows a progress bar while the
 * page is loading.
 */
public class PopupWebviewDialog extends Dialog {
    private RelativeLayout layout;
    Activity context;
    private String authorizationUrl;
    WebView webview;
    ProgressBar progressBar;

    public PopupWebviewDialog(final Activity context, final String authorizationUrl) {
        super(context);
        this.context = context;
        this.authorizationUrl = authorizationUrl;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView at the end of this method, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        webview = new WebView(context, null);

        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webview.getSettings();
        // The page runs with JavaScript, file access and saved passwords all switched off.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);
        webview.loadUrl(authorizationUrl);
        // Hidden until onPageFinished, so only the progress bar shows while the first load runs.
        webview.setVisibility(View.GONE);

        // The horizontal style gives a determinate bar that onProgressChanged fills from 0 to 100;
        // it spans the full width.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setClickable(false);
        progressBar.setContentDescription("Loading...");

        webview.setWebViewClient(new WebViewClient() {
            // Runs each time a page load starts, so later navigations hide the content again until
            // they finish.
            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                MAPLog.d(LOG_TAG, "Trying to load this URL in separate webview : " + url);
                webview.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Focus moves to the page so it receives key input once visible.
            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                MAPLog.d(LOG_TAG, "URL load finished. Requesting focus.");
                progressBar.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
                webview.requestFocus();
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView webView, final int progress) {
                // Skips updates if the bar field is not yet assigned.
                if (progressBar == null) {
                    return;
                }
                progressBar.setProgress(progress);
                // Also mirrors the percentage onto the host Activity's own window progress.
                context.setProgress(progress);
            }
        });

        layout = new RelativeLayout(context);
        layout.addView(webview);
        // Added after the WebView so it draws on top of it.
        layout.addView(progressBar);
        layout.setBackgroundColor(0x00000000);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);

        setContentView(layout);
    }

    static final String LOG_TAG = PopupWebviewDialog.class.getName();
}
