package com.amazon.mobile.mash.embeddedbrowser;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mobile.mash.MASHWebChromeMigrationClient;
import com.amazon.mobile.mash.MASHWebViewClient;
import com.amazon.mShop.android.R;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.jungo.SimpleMessageDispatcher;
import com.amazon.mobile.mash.util.MASHUtil;
import com.amazon.mobile.mash.weblab.WeblabClientFactory;

import org.apache.cordova.CordovaInterface;

/**
 * A Container for the Embedded Browser web view together with its progress bar,
 * URL text view, secure connection icon and done button.
 */
class EmbeddedBrowserMigrationContainer extends FrameLayout {
    protected static final String TAG = EmbeddedBrowserMigrationContainer.class.getSimpleName();

    private EmbeddedBrowserWebView mWebView;
    private CordovaInterface mCordova;
    private Activity mActivity;
    private ProgressBar mProgressBar;

    private static enum SecureConnectionIconType {
        SECURE_CONNECTION, INSECURE_CONNECTION, BROKEN_SSL_CONNECTION
    }

    /**
     * Create an Embedded Browser Container
     *
     * @param activity android activity
     */
    public EmbeddedBrowserMigrationContainer(Activity activity, CordovaInterface cordova,
        NavigationParameters parameters) {
        super(activity);
        mActivity = activity;
        mCordova = cordova;
        // The web view must exist before the parameters are loaded into it and before it is added
        // to the inflated layout.
        initializeWebView();

        parameters.loadInto(mWebView);

        // Inflating with this as root attaches the layout to this container, so findViewById on
        // this resolves its views.
        View view = mActivity.getLayoutInflater().inflate(R.layout.embedded_browser_container, this);

        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        // Stays hidden until the first onPageStarted.
        mProgressBar.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);

        ViewGroup webViewGroup = (ViewGroup) view.findViewById(R.id.webview_container);
        webViewGroup.addView(mWebView);

        initializeButtons();
        initializeUrlTexViewCustomFontFamily();
    }

    private void initializeWebView() {
        // Create a new WebView and set up the WebViewClient and WebChromeClient.
        mWebView = new EmbeddedBrowserWebView(mActivity);
        // Initialized with the CordovaInterface, in practice the hosting fragment, rather than the
        // activity.
        mWebView.init(mCordova);

        // Reflect the page load progress in the progress bar.
        mWebView.setWebChromeClient(new MASHWebChromeMigrationClient(mCordova, mWebView, false) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }
        });

        // Update the URL text view, progress bar and connection icon as pages load.
        mWebView.setWebViewClient(new MASHWebViewClient(mCordova, mWebView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Callbacks can arrive after the web view is torn down or the activity is
                // finishing. Super still runs, but the UI is left alone.
                if (isDestroyed(view) || mActivity.isFinishing()) {
                    return;
                }

                Uri uri = Uri.parse(url);
                showCurrentUrl(uri);
                // Reset so the previous page's completed progress does not show for the new load.
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.VISIBLE);

                if (MASHUtil.isSecureConnection(uri)) {
                    setSecureConnectionIcon(SecureConnectionIconType.SECURE_CONNECTION);
                } else {
                    setSecureConnectionIcon(SecureConnectionIconType.INSECURE_CONNECTION);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler sslErrorHandler,
                                           SslError error) {
                // View an error dialog if certificate authentication fails
                // Show broken ssl connection icon
                // Log the error to console
                Log.e(TAG, "SSL certificate authentication error: " + error.toString());
                // The dialog's button and its cancel only cancel the handler, and proceed() is never
                // called here, so a page with a certificate error is not loaded.
                setSecureConnectionIcon(SecureConnectionIconType.BROKEN_SSL_CONNECTION);
                final Dialog dialog = new Dialog(mActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(R.layout.ssl_error_dialog);
                Button button = (Button) dialog.findViewById(R.id.error_dialog_button);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Cancel the load instead of proceeding past the SSL error
                        sslErrorHandler.cancel();
                        dialog.dismiss();
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        sslErrorHandler.cancel();
                    }
                });

                dialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Unlike onPageStarted, this does not check isFinishing, so the bar is still
                // hidden while the activity finishes.
                if (isDestroyed(view)) {
                    return;
                }

                mProgressBar.setVisibility(View.GONE);
            }
        });

        // The core bridge is enabled only above API 16; on 16 and below pages get no bridge.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.enableCoreBridge(new SimpleMessageDispatcher());
        }
    }

    /**
     * Display the host of the current url in the Url text view.
     *
     * @param uri current url
     */
    private void showCurrentUrl(Uri uri) {
        TextView urlTextView = (TextView) findViewById(R.id.url_textview);
        urlTextView.setText(uri.getHost());
        // Only the first line is kept when the host wraps.
        int lineCount = urlTextView.getLineCount();
        // ellipsize the end of the string if it's more than one line
        if (lineCount > 1) {
            final String ELLIPSIS = "\u2026";
            Layout layout = urlTextView.getLayout();
            int firstLineEndPos = layout.getLineEnd(0);
            CharSequence fullString = urlTextView.getText();
            // Three characters are dropped to make room for the ellipsis. For example, if the
            // first line ends at index 12, characters 0–8 are kept, giving 9 characters plus "…".
            CharSequence firstLineSubstring = fullString.subSequence(0, firstLineEndPos - 3);
            urlTextView.setText(firstLineSubstring + ELLIPSIS);
        }
    }

    /**
     * Set secure connection icon
     *
     * @param type icon type
     */
    private void setSecureConnectionIcon(SecureConnectionIconType type) {
        ImageView view = (ImageView) findViewById(R.id.secure_connection_icon);
        // INSECURE_CONNECTION maps to null, which clears the icon rather than showing one.
        Drawable drawable = (type == SecureConnectionIconType.SECURE_CONNECTION) ?
            ContextCompat.getDrawable(getContext(), R.drawable.mash_ebrowser_secure_connection) :
            (type == SecureConnectionIconType.BROKEN_SSL_CONNECTION) ?
                ContextCompat.getDrawable(getContext(),
                                          R.drawable.mash_ebrowser_broken_ssl_connection) :
                null;
        view.setImageDrawable(drawable);
    }

    /**
     * Go back to the previous webpage.
     * @return true if we sent the page back. Otherwise, return false.
     */
    public boolean goBack() {
        // Returns false when there is no history, so the caller can fall back to its default back
        // handling.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return false;
    }

    /**
     * Initialize all of the buttons in the action bar
     */
    private void initializeButtons() {

        findViewById(R.id.done_button).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mActivity.setResult(10002);
                // Closes the browser directly, whatever web history is left.
                mActivity.finish();
            }
        });
    }

    /**
     * Set Amazon Ember font family for the URL TextView if the weblab treatment assignment of
     * the mash test is T1 (custome font family). Otherwise set the original Amazon Ember font.
     */
    public void initializeUrlTexViewCustomFontFamily() {
        // Any failure, including weblab client creation, leaves the TextView's default typeface.
        // "T1" selects the v2 font; any other assignment, including null, selects the original.
        Typeface typeface = null;
        try {
            if ("T1".equals(
                WeblabClientFactory.getWeblabClient().getTreatmentAssignment(
                    "MSHOP_ANDROID_NEW_FONT_194024"))) {
                typeface = Typeface.createFromAsset(mActivity.getAssets(),
                                                    "fonts/amazonember_rg_v2.ttf");
            } else {
                typeface = Typeface.createFromAsset(mActivity.getAssets(),
                                                    "fonts/amazonember_rg.ttf");
            }
        } catch (Exception e) {
            // Keep the default typeface
        }

        if (typeface != null) {
            TextView urlTextView = (TextView) findViewById(R.id.url_textview);
            urlTextView.setTypeface(typeface);
        }
    }

    /**
     * Cleans up the webview
     */
    public void destroy() {
        // Child views are detached before the Cordova web view is destroyed.
        removeAllViews();
        if (mWebView != null && mWebView.getCordovaWebView() != null) {
            mWebView.getCordovaWebView().handleDestroy();
        }
    }
}
