package com.amazon.mShop;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An embedded browser view that an {@link AmazonActivity} pushes onto its view stack: the page's
 * title above the web page.
 */
public class AmazonBrandedWebView extends LinearLayout {

    private final TextView mTitleView;
    private final WebView mWebView;

    /**
     * @param activity the activity whose view stack shows this view
     * @param url the page to load
     * @param title the title shown above the page
     * @param followLinksInView whether links that the page opens load in this view too (else the
     *            web view hands them to the system, i.e. another app)
     */
    public AmazonBrandedWebView(Context activity, String url, String title, boolean followLinksInView) {
        super(activity);
        setOrientation(VERTICAL);
        mTitleView = new TextView(activity);
        mTitleView.setText(title);
        addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView = new WebView(activity);
        if (followLinksInView) {
            mWebView.setWebViewClient(new WebViewClient());
        }
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mWebView.loadUrl(url);
    }

    /**
     * A branded page whose links load in this view too.
     */
    public AmazonBrandedWebView(Context activity, String url, String title) {
        this(activity, url, title, true);
    }

    public String getTitle() {
        return mTitleView.getText().toString();
    }

    public WebView getWebView() {
        return mWebView;
    }
}
