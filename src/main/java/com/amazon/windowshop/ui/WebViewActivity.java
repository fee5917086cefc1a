/*
 * Shows a URL, passed as intent data, in a WebView, either full screen or in a dimmed modal layout
 * with a close button, as chosen by the overridable isFullScreen. onCreate builds the view,
 * applies the platform user agent, installs the client from getWebViewClient, starts loading and
 * shows a cancelable progress dialog. The default client removes that dialog when a page finishes,
 * and on a load or SSL error it shows an alert whose dismissal finishes the activity. Cancelling
 * the progress dialog also finishes the activity.
 */
package com.amazon.windowshop.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.R;

public class WebViewActivity extends BaseActivity {

    /**
     * Dialog id shared by showDialog in onCreate, onCreateDialog and removeDialog in
     * onPageFinished.
     */
    private static final int LOADING_DIALOG_ID = 1;

    /**
     * Creates a factory of {@link URLSpan}s which open the link in a new {@link WebViewActivity}.
     *
     * @param activity that will be used to start the {@link WebViewActivity}.
     * @return The factory of {@link URLSpan}s that open the clicked link.
     */
    public static UIUtils.WebViewURLSpanFactory getWebViewURLSpanFactory(final Activity activity) {
        // Each span captures its url and the given activity; linkedText is not used.
        return new UIUtils.WebViewURLSpanFactory() {
            @Override
            public URLSpan getURLSpan(final String url, String linkedText) {
                return new URLSpan(url) {
                    @Override
                    public void onClick(View widget) {
                        WebViewActivity.start(activity, url);
                    }
                };
            }
        };
    }

    /**
     * The url is parsed into the intent's data, which onCreate reads back with getData.
     */
    public static void start(Context context, String url) {
        Intent skipInfoIntent = new Intent();
        skipInfoIntent.setClass(context, WebViewActivity.class);
        skipInfoIntent.setData(Uri.parse(url));
        context.startActivity(skipInfoIntent);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The intent must carry data, as start sets it, because loadUrl below calls toString on
        // this value.
        Uri uri = intent.getData();
        WebView webView;
        if (isFullScreen()) {
            webView = new WebView(this);
            setContentView(webView);
        } else {
            // Fresh layout params replace the window's attributes, dimming whatever lies behind
            // the window to half strength (dimAmount 0.5).
            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            Window window = getWindow();
            wlp.dimAmount = 0.5f;
            wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);

            // The modal layout must provide the close_btn and webview ids used below.
            setContentView(R.layout.modal_webview);

            findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            webView = (WebView) findViewById(R.id.webview);
        }

        WebSettings settings = webView.getSettings();
        // Pages are requested with the platform's user agent instead of the WebView default.
        settings.setUserAgentString(AndroidPlatform.getInstance().getUserAgent());

        webView.setWebViewClient(getWebViewClient());

        // Load the webpage
        webView.loadUrl(uri.toString());

        // Start animating the loading
        showDialog(LOADING_DIALOG_ID);
    }

    /**
     * Subclasses return true to get a bare full-screen WebView without the dimming and close
     * button.
     */
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // The id is not checked, so any id gets this loading dialog; only LOADING_DIALOG_ID is
        // shown here.
        ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setTitle(R.string.loading);
        // Need to set this or else the cancel doesn't work if the user taps outside
        // of the dialog.
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the loading dialog, by back or by a tap outside it, closes the whole
                // activity.
                finish();
            }
        });
        return loadingDialog;
    }

    /**
     * Hook for subclasses to supply another client; onCreate installs it before loading starts.
     */
    protected WebViewClient getWebViewClient() {
        return new BaseWebViewClient();
    }

    /**
     * Implements OnDismissListener so it can register itself on the error alerts it creates.
     */
    protected class BaseWebViewClient extends WebViewClient implements DialogInterface.OnDismissListener {

        @Override
        public void onLoadResource(WebView view, String url) {
            // no-op
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // removeDialog also drops the cached dialog, so a later showDialog with this id builds
            // a new one.
            removeDialog(LOADING_DIALOG_ID);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // no-op
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("Windowshop", "onReceivedError " + failingUrl + " errorCode " + errorCode + " - "
                    + description);
            // The message is the WebView's error description; the OK button only dismisses, which
            // triggers onDismiss.
            AlertDialog alert = new AlertDialog.Builder(view.getContext())
            .setMessage(description)
            .setNegativeButton(R.string.alert_ok_button, null)
            .create();
            alert.setOnDismissListener(this);
            alert.show();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.e("Windowshop", "onReceivedSslError " + error);
            // Shows the error's string form; dismissing the alert finishes the activity through
            // onDismiss.
            AlertDialog alert = new AlertDialog.Builder(view.getContext())
            .setMessage(error.toString())
            .setNegativeButton(R.string.alert_ok_button, null)
            .create();
            alert.setOnDismissListener(this);
            alert.show();
        }

        /* (non-Javadoc)
         * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Dismissing either error alert, by OK or otherwise, ends the activity.
            finish();
        }
    }
}
