package com.amazon.mShop.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.chrome.appbar.AppBar;
import com.amazon.mShop.chrome.appbar.AppBarContainer;
import com.amazon.mShop.chrome.appbar.AppBarService;
import com.amazon.mShop.chrome.appbar.AppBarServiceContext;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.searchentry.api.actionBar.display.ActionBarSearchEntry;
import com.amazon.mobile.error.view.AppErrorViewConfigurationProducer;
import com.amazon.mobile.error.view.AppErrorViewHandler;
import com.amazon.platform.service.ShopKitProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The view of a web page screen: the app bars above the page, the page (the web fragment's view),
 * its loading spinner and progress bar, and the error view that replaces a page that failed.
 */
public class MShopWebViewContainer extends FrameLayout implements AppBarContainer {
    private static final String BLANK_JANK_METRIC = "WebViewBlankJank";

    private final MShopWebView mWebView;
    private final View mContentView;
    private final LinearLayout mAppBarContainer;
    private final ProgressBar mSpinner;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mShowSpinner = new Runnable() {
        @Override
        public void run() {
            if (mPageLoading) {
                mSpinner.setVisibility(VISIBLE);
            }
        }
    };
    private final AppErrorViewHandler mErrorViewHandler = new AppErrorViewHandler();
    /** The pages shown since the history was last cleared, the newest last. */
    private final List<String> mUrls = new ArrayList<>();

    private ProgressBar mProgressBar;
    private ProgressBar mTransitionProgressBar;
    private ProgressDialog mProgressDialog;
    private boolean mPageLoading;
    private boolean mReceivedError;
    private long mBlankJankStartTime;
    private boolean mBlankJankMetricLogged;

    /**
     * @param contentView the view of the web fragment, which holds the web view
     * @param pauseInitialLoad whether the first load waits (e.g. for a transition): the spinner is
     *        shown only if {@link #showProgressBarDelayed} asks later
     */
    public MShopWebViewContainer(Context context, AttributeSet attrs, View contentView,
            MShopWebView webView, boolean pauseInitialLoad) {
        super(context, attrs);
        setId(R.id.mshop_webView_container);
        // The page fills what its parent leaves it (the home adds the container below its search bar as it is).
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView = webView;
        mContentView = contentView;

        final LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mAppBarContainer = new LinearLayout(context);
        mAppBarContainer.setOrientation(LinearLayout.VERTICAL);
        column.addView(mAppBarContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (contentView != null) {
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            column.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSpinner = new ProgressBar(context);
        mSpinner.setIndeterminate(true);
        mSpinner.setVisibility(pauseInitialLoad ? GONE : VISIBLE);
        addView(mSpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        mPageLoading = !pauseInitialLoad;
    }

    public MShopWebView getWebView() {
        return mWebView;
    }

    /** The web fragment's view, below the app bars. */
    public View getContentView() {
        return mContentView;
    }

    public ViewGroup getAppBarContainerView() {
        return mAppBarContainer;
    }

    /** Adds a bar above the page (e.g. a sub-navigation bar). */
    public void addAppBar(View appBar) {
        if (appBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) appBar.getParent()).removeView(appBar);
        }
        mAppBarContainer.addView(appBar);
    }

    @Override
    public void addAppBar(AppBar appBar) {
        addAppBar(appBar.getView());
    }

    /** Adds the bars that the app bar service gives the page of the store (the page's search alias). */
    public void inflateAppBar(final Context context, final String store) {
        ShopKitProvider.getService(AppBarService.class).inflate(this, new AppBarServiceContext() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public String getAmazonStoreInfo() {
                return store;
            }
        });
    }

    /** Adds views of other features above the page, below the app bars. */
    public void injectExternalWidgets(View widgets) {
        addAppBar(widgets);
    }

    /** @return the height of the bars above the page that is still visible as the page scrolls */
    public int getVisibleTitleHeight() {
        final int scrollY = mWebView == null ? 0 : mWebView.getScrollY();
        return Math.max(0, mAppBarContainer.getHeight() - scrollY);
    }

    /** @return the search box of the app bars, or null */
    public ActionBarSearchEntry getSearchEntry() {
        for (int i = 0; i < mAppBarContainer.getChildCount(); i++) {
            final View child = mAppBarContainer.getChildAt(i);
            if (child instanceof ActionBarSearchEntry) {
                return (ActionBarSearchEntry) child;
            }
        }
        return null;
    }

    /** Shows the search term in the search box of the app bars. */
    public void setSearchTerm(String searchTerm) {
        final ActionBarSearchEntry entry = getSearchEntry();
        if (entry != null) {
            entry.setKeywords(searchTerm);
        }
    }

    // ----- loading -----

    /** Adds the bar that shows the loading progress of the page. */
    public void addProgressManager() {
        if (mProgressBar == null) {
            mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setMax(100);
            mProgressBar.setVisibility(GONE);
            addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP));
        }
    }

    public void setProgress(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            mProgressBar.setVisibility(progress < 100 ? VISIBLE : GONE);
        }
    }

    /** Shows the spinner after the delay if the page is still loading then. */
    public void showProgressBarDelayed(long delayMillis) {
        mHandler.removeCallbacks(mShowSpinner);
        mHandler.postDelayed(mShowSpinner, delayMillis);
    }

    public void cancelShowProgressBarDelayed() {
        mHandler.removeCallbacks(mShowSpinner);
    }

    public void hideSpinner() {
        mSpinner.setVisibility(GONE);
    }

    public boolean isPageLoading() {
        return mPageLoading;
    }

    /** Shows that another page is on its way in, over this one. */
    public void showTransitionProgressBar() {
        if (mTransitionProgressBar == null) {
            mTransitionProgressBar = new ProgressBar(getContext());
            mTransitionProgressBar.setIndeterminate(true);
            addView(mTransitionProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mTransitionProgressBar.setVisibility(VISIBLE);
    }

    public void hideTransitionProgressBar() {
        if (mTransitionProgressBar != null) {
            mTransitionProgressBar.setVisibility(GONE);
        }
    }

    /** Shows a progress dialog over the page until the page finishes loading or it's cancelled. */
    public void showAmazonProgressDialog(String title, DialogInterface.OnCancelListener cancelListener) {
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(title);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(cancelListener);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /** Called by the web view client when a page starts loading. */
    public void onPageStarted(String url) {
        mPageLoading = true;
        mReceivedError = false;
        if (url != null && (mUrls.isEmpty() || !url.equals(mUrls.get(mUrls.size() - 1)))) {
            mUrls.add(url);
        }
    }

    /** Called by the web view client when a page finished loading. */
    public void onPageFinished(String url) {
        mPageLoading = false;
        cancelShowProgressBarDelayed();
        hideSpinner();
        hideTransitionProgressBar();
        dismissProgressDialog();
        logBlankJankMetric();
    }

    /** Called by the web view client when the page itself failed to load. */
    public void onReceivedError(int errorCode, String failingUrl) {
        mReceivedError = true;
        mPageLoading = false;
        hideSpinner();
    }

    public boolean isWebViewReceivedError() {
        return mReceivedError;
    }

    /** @return the pages shown since the history was last cleared */
    public List<String> getHistory() {
        return new ArrayList<>(mUrls);
    }

    public void clearHistory() {
        mUrls.clear();
    }

    // ----- errors -----

    public boolean isShowingErrorBox() {
        return mErrorViewHandler.containErrorView(this);
    }

    /**
     * Replaces the page by the error view of an error that reloading does not fix.
     *
     * @param errorType the code of the error, shown with the message
     */
    public void showUnrecoverableError(int errorType) {
        mPageLoading = false;
        hideSpinner();
        mErrorViewHandler.onAppErrorReceived(AppErrorViewConfigurationProducer.getInstance()
                .getSomethingWentWrongGoHomeViewConfig(getContext(), mWebView, String.valueOf(errorType)))
                .showErrorView(getContext(), this);
    }

    // ----- blank page metric -----

    /** Starts timing how long the screen stays blank before a page shows, or stops it with 0. */
    public void setBlankJankStartTime(long elapsedRealtime) {
        mBlankJankStartTime = elapsedRealtime;
    }

    public void setIsBlankJankMetricLogged(boolean logged) {
        mBlankJankMetricLogged = logged;
    }

    private void logBlankJankMetric() {
        if (mBlankJankStartTime <= 0 || mBlankJankMetricLogged) {
            return;
        }
        mBlankJankMetricLogged = true;
        final MetricEvent event = MetricsDcmWrapper.getInstance().createMetricEvent(BLANK_JANK_METRIC);
        event.addTimer("BlankTime", SystemClock.elapsedRealtime() - mBlankJankStartTime);
        MetricsDcmWrapper.getInstance().logMetricEvent(event);
    }
}
