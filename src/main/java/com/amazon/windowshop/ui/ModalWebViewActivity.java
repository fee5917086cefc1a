/*
 * Shows a web page inside a modal layout that has a close button, with the URL passed as an intent
 * extra under WebActivity's URL key. onCreate adds a WebFragment that loads the URL and reports
 * page events back to this activity. Those events complete or fail the activity's metric. The
 * fragment is attached and detached with resume and pause, and lifecycle code finds it by
 * container id. Back steps through the web history before the activity closes. A sign-in started
 * through authenticateUser reloads a saved return URL once it succeeds.
 */
package com.amazon.windowshop.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.URLSpan;
import android.view.View;

import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.android.web.WindowshopWebViewSubscriber;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.web.WebActivity;
import com.amazon.windowshop.web.WebFragment;

/**
 * An activity that displays a WebView in a modal dialog.
 */
public class ModalWebViewActivity extends WindowshopBaseActivity implements WindowshopWebViewSubscriber {

    /**
     * Set by authenticateUser(String) and used once by userSuccessfullySignedIn, which loads it
     * and then clears it.
     */
    private String mReturnUrl;
    /**
     * Assigned in onCreate, but lifecycle methods look the fragment up by id through
     * getWebFragment instead of reading this field.
     */
    private WebFragment mWebFragment;

    /**
     * Get a span factory that creates modal URLSpans.
     * @param context used to create the WebActivity when the span is clicked
     * @return
     */
    public static UIUtils.WebViewURLSpanFactory getWebViewURLSpanFactory(final Context context) {
        // The spans this factory makes open their URL in this modal activity when clicked; the
        // source argument is not used.
        return new UIUtils.WebViewURLSpanFactory() {
            public URLSpan getURLSpan(final String url, final String source) {
                return new URLSpan(url) {
                    public void onClick(final View view) {
                        ModalWebViewActivity.start(context, url);
                    }
                };
            }
        };
    }

    public static Intent getStartIntent(final Context context, final String url) {
        Intent intent = new Intent();

        intent.setClass(context, ModalWebViewActivity.class);
        // onCreate reads the URL back from this same extra key.
        intent.putExtra(WebActivity.getIntentKeyUrl(), url);
        return intent;
    }

    public static void start(final Context context, final String url) {
        context.startActivity(getStartIntent(context, url));
    }

    @Override
    protected void onCreate(final Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.modal_webview);

        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebFragment = WebFragment.add(getFragmentManager(), R.id.web_fragment);
        mWebFragment.loadUrl(getIntent().getStringExtra(WebActivity.getIntentKeyUrl()));
        mWebFragment.setSubscriber(this);
        mWebFragment.enableFadeAnimations(false);
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    public void onPageVisible() {
        // A visible page completes the metric, while onPageFinished does nothing.
        completeMetric();
    }

    @Override
    public void onError() {
        failMetric();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // attach here and detach in onPause keep the web view attached only while the activity is
        // in the foreground.
        getWebFragment().attach();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWebFragment().detach();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Authenticate the user and return to the specified URL.
     * @param url url to return to after authentication is completed
     */
    public final void authenticateUser(final String url) {
        mReturnUrl = url;
        // The base-class sign-in is called with null arguments; the return URL is kept in
        // mReturnUrl instead.
        authenticateUser(null, null);
    }

    @Override
    public void userSuccessfullySignedIn() {
        super.userSuccessfullySignedIn();
        if (null != mReturnUrl) {
            getWebFragment().loadUrl(mReturnUrl);
            // Clearing the URL stops a later sign-in from loading the same page again.
            mReturnUrl = null;
        }
    }

    @Override
    public void onBackPressed() {
        WindowshopWebView webView = getWebFragment().getWebView();

        // Back first goes through the web view's history; the activity closes only when no earlier
        // page is left.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private WebFragment getWebFragment() {
        return (WebFragment) getFragmentManager().findFragmentById(R.id.web_fragment);
    }
}
