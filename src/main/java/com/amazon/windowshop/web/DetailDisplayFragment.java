/*
 * Shows a search result's detail page in a WebFragment that can be shown, hidden and reused across
 * products. load builds a split-view URL from the ASIN and the result's page URL and starts a
 * "Detail" page metric. Two flags coordinate clearing: mNeedToClearWebview marks that a page is
 * loaded, so the next load or clearBackstack goes through a blank URL first, and
 * mManualClearRunning makes the next history update wipe the WebView history. SearchWebViewClient
 * completes or fails the metric and sends review links to AppWebActivity.
 */
package com.amazon.windowshop.web;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import android.webkit.WebView;
import com.amazon.mShop.android.net.PageMetricsObserver;
import com.amazon.retailsearch.android.api.display.DetailDisplayInterface;
import com.amazon.windowshop.android.ConnectionLostDialogFragment;
import com.amazon.windowshop.details.DetailsActivity;

public final class DetailDisplayFragment extends WebFragment implements DetailDisplayInterface {

    /**
     * Whether the webview holds a loaded page that has to be cleared before the next load.
     */
    private boolean mNeedToClearWebview;

    // Whether the webview history should be cleared on the next history update.
    private boolean mManualClearRunning;

    private PageMetricsObserver mPageMetricsObserver;

    /**
     * Reuses the fragment already in containerId, casting it, so that slot must hold a
     * DetailDisplayFragment; otherwise adds a new one. commit only schedules the add, so the
     * returned fragment may not be attached yet.
     */
    public static DetailDisplayFragment add(final FragmentManager manager, final int containerId){
        final DetailDisplayFragment fragment;
        if (manager.findFragmentById(containerId) != null) {
            fragment = (DetailDisplayFragment) manager.findFragmentById(containerId);
        } else {
            fragment = new DetailDisplayFragment();
            final FragmentTransaction transaction = manager.beginTransaction();

            transaction.add(containerId, fragment);
            transaction.commit();
        }

        return fragment;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onPause() {
        super.onPause();
        DetailsActivity.pauseUdpAudio(mCurrentWebView);
    }

    @Override
    protected final void onWebViewReady(){
        super.onWebViewReady();
        mCurrentWebView.setWebViewClient(new SearchWebViewClient(this));
    }

    /**
     * Does nothing unless a page has been loaded since the last clear; it then loads a blank URL
     * and arms mManualClearRunning so the resulting history update wipes the back stack.
     */
    @Override
    public final void clearBackstack() {
        if (mNeedToClearWebview && mCurrentWebView != null) {
            mManualClearRunning = true;
            mCurrentWebView.loadBlankUrl();
            mNeedToClearWebview = false;
        }
    }

    /**
     * With no WebView yet there is nothing to go back to.
     */
    @Override
    public final boolean canGoBack() {
        return mCurrentWebView != null ? mCurrentWebView.canGoBack() : false;
    }

    @Override
    public final void goBack() {
        if (mCurrentWebView != null) {
            mCurrentWebView.goBack();
        }
    }

    @Override
    public final void show() {
        // Arms the history wipe for the next update and resets mNeedToClearWebview, so the next
        // load goes straight to its URL.
        mManualClearRunning = true;
        mNeedToClearWebview = false;
        // commitAllowingStateLoss lets show and hide run even after the host's state is saved, at
        // the cost of the change being lost on restore.
        getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
    }

    @Override
    public final void hide() {
        getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }

    /**
     * Example: an originalDetailPageUrl whose query is a=1 gives encodedQuery a=1&split_view=1,
     * which buildSplitViewUrl pairs with the ASIN. Each call starts a new metric observer,
     * replacing the previous one.
     */
    public final void load(final Context context, final String asin, final String originalDetailPageUrl) {
        final String encodedQuery = getSplitViewParam(originalDetailPageUrl);
        final String url = buildSplitViewUrl(context, asin, encodedQuery);

        // The blank page loads first and the real URL follows once it finishes; the flag stays
        // true because the WebView then holds a page again.
        if (mCurrentWebView != null && mNeedToClearWebview) {
            //Load the blank url, then fire the actual intended url when the blank url has finished load.
            mCurrentWebView.loadBlankUrlBeforeReal(url);
        } else {
            // Covers both a first load and a missing WebView; either way the flag is set so the
            // next load or clearBackstack clears first.
            loadUrl(url);
            mNeedToClearWebview = true;
        }

        mPageMetricsObserver = PageMetricsObserver.start("Detail");
    }

    /**
     * Appends the split view query parameter to the URL
     *
     * @return encodedQuery of the URL, or null if the URL is empty
     */
    private static String getSplitViewParam(final String url) {
        if (!TextUtils.isEmpty(url)) {
            final Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            if (uriBuilder != null) {
                // The value is appended, so a URL that already has split_view ends up with two.
                uriBuilder.appendQueryParameter("split_view", "1");

                final Uri intermediateUri = uriBuilder.build();
                if (intermediateUri != null) {
                    return intermediateUri.getQuery();
                }
            }
        }

        return null;
    }

    /**
     * Builds the detail page URL for the ASIN and encoded query
     */
    private static String buildSplitViewUrl(final Context context, final String asin, final String encodedQuery) {
        // The Intent only carries extras for getLaunchUrl to read; it is never started.
        final Intent intent = new Intent();
        intent.putExtra("encodedQuery", encodedQuery);
        intent.putExtra("com.amazon.windowshop.refinement.asin", asin);

        return DetailsActivity.getLaunchUrl(context, intent);
    }

    /**
     * Opens review pages in a separate activity and tracks page load metrics.
     */
    protected final class SearchWebViewClient extends FragmentWebViewClient {

        public SearchWebViewClient(final WebFragment fragment) {
            super(fragment);

        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Review pages open in AppWebActivity with the ReviewCreation ref tag, and returning
            // true keeps them out of this WebView.
            if (url.contains("/review-your-purchases-webview")) {
                final String metricsIdentifier = "ReviewCreation";
                AppWebActivity.startAppWebActivity(view.getContext(), url, metricsIdentifier, null);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void doUpdateVisitedHistory(final WebView view, final String url, final boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // History is wiped once, at the first update after clearBackstack or show arms the
            // flag, and the flag is then reset.
            if(mManualClearRunning) {
                getWebView().clearHistory();
                mManualClearRunning = false;
            }
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            // The blank URL used for clearing also fires this callback, so about:blank is excluded
            // to keep it from completing the detail metric early; isFinished ensures each observer
            // is reported once.
            if (mPageMetricsObserver != null && !mPageMetricsObserver.isFinished() && !"about:blank".equals(url)) {
                mPageMetricsObserver.onComplete();
            }
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mPageMetricsObserver != null && !mPageMetricsObserver.isFinished()) {
                mPageMetricsObserver.onFailed(null);
            }

            // The dialog is shown on every error, even when no metric is pending.
            ConnectionLostDialogFragment.show(getFragmentManager());

        }
    }
}
